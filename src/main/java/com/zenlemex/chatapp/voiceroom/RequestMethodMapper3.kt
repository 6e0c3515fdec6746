/*
 * An RxJava Function that turns a prepared BaseRequest into the Observable<String> returned by the
 * shared NetworkClient, choosing post or get from the method given at construction.
 */
package com.zenlemex.chatapp.voiceroom

import com.zenlemex.chatapp.RequestMethod
import io.reactivex.Observable
import io.reactivex.functions.Function
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest

class RequestMethodMapper3(val method: RequestMethod) : Function<BaseRequest, Observable<String>?> {

    override fun apply(request: BaseRequest): Observable<String>? {
        return send(request)
    }

    fun send(request: BaseRequest): Observable<String>? {
        // Only POST uses post, and every other RequestMethod value falls back to get.
        return when (method) {
            RequestMethod.POST -> {
                NetworkClient.getInstance().post(request)
            }
            else -> {
                NetworkClient.getInstance().get(request)
            }
        }
    }
}
