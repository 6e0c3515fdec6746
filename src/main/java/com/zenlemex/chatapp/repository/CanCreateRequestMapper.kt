package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.voiceroom.RequestMethodMapper3
import io.reactivex.Observable
import io.reactivex.functions.Function
import tv.zenlemex.core.network.request.BaseRequest

/** Sends the canCreate request that the callable built, with GET, and hands on the answer's text. */
internal object CanCreateRequestMapper : Function<Any, Observable<String>> {
    private val sender = RequestMethodMapper3(RequestMethod.GET)

    override fun apply(request: Any): Observable<String> {
        return sender.send(request as BaseRequest)!!
    }
}
