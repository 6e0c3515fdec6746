/*
 * Turns each BaseRequest into an Observable of the response string so it can sit in an RxJava
 * operator chain; the RequestMethod given at construction fixes the HTTP verb for every call.
 */
package com.zenlemex.chatapp.voiceroom

import com.zenlemex.chatapp.RequestMethod
import io.reactivex.Observable
import io.reactivex.functions.Function
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest

class RequestSender<T, R>(private val method: RequestMethod) : Function<BaseRequest, Observable<String>> {
    /**
     * Only forwards to sendRequest, so calling either one gives the same result.
     */
    override fun apply(t: BaseRequest): Observable<String> {
        return sendRequest(t)
    }

    // POST requests are sent with post(), all other methods with get()
    fun sendRequest(t: BaseRequest): Observable<String> {
        return if (method == RequestMethod.POST) NetworkClient.getInstance().post(t) else NetworkClient.getInstance().get(t)
    }
}
