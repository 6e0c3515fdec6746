package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.voiceroom.RequestMethodMapper2
import io.reactivex.Observable
import io.reactivex.functions.Function
import tv.zenlemex.core.network.request.BaseRequest

/** Sends the enter request that the callable built, with POST, and hands on the answer's text. */
internal object EnterRequestMapper : Function<Any, Observable<String>> {
    private val sender = RequestMethodMapper2(RequestMethod.POST)

    override fun apply(request: Any): Observable<String> {
        return sender.send(request as BaseRequest)!!
    }
}
