package com.zenlemex.chatapp.repository

import com.gj.basemodule.api.ApiEndpoints
import com.google.gson.annotations.SerializedName
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

/** Builds the request that enters the room with the given log id, when enterVR is subscribed. */
internal class EnterRequestCallable(
        private val logId: String
) : Callable<Any> {

    override fun call(): Any {
        val request = EnterRequest(logId)
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/enter")
        return request
    }

    private class EnterRequest(@SerializedName("logId") val logId: String) : BaseRequest()
}
