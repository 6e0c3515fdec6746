package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.voiceroom.RequestSender
import io.reactivex.Observable
import io.reactivex.functions.Function
import tv.zenlemex.core.network.request.BaseRequest

/** Sends the updateBg request that the callable built, with POST, and hands on the answer's text. */
internal object UpdateBgRequestMapper : Function<Any, Observable<String>> {
    private val sender = RequestSender<BaseRequest, String>(RequestMethod.POST)

    override fun apply(request: Any): Observable<String> {
        return sender.sendRequest(request as BaseRequest)
    }
}
