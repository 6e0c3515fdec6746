package com.zenlemex.chatapp.repository

import com.gj.basemodule.api.ApiEndpoints
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

/** Builds the can-create check, which carries no parameter: the server knows the user. */
internal class CanCreateRequestCallable : Callable<Any> {

    override fun call(): Any {
        val request = BaseRequest()
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/canCreate")
        return request
    }
}
