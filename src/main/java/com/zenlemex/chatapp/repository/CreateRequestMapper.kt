package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.voiceroom.RequestMethodMapper4
import io.reactivex.Observable
import io.reactivex.functions.Function
import tv.zenlemex.core.network.request.BaseRequest

/** Sends the create request that the callable built, with POST, and hands on the answer's text. */
internal object CreateRequestMapper : Function<Any, Observable<String>> {
    private val sender = RequestMethodMapper4(RequestMethod.POST)

    override fun apply(request: Any): Observable<String> {
        return sender.send(request as BaseRequest)!!
    }
}
