/*
 * Builds, each time it is called, a plain BaseRequest whose URL is the list endpoint with page and
 * scene query parameters taken from the constructor's page and type.
 */
package com.zenlemex.chatapp.repository

import com.gj.basemodule.api.ApiEndpoints
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

internal class ListRequestCallable(
        private val page: Int,
        private val type: Int
) : Callable<Any> {

    override fun call(): Any {
        return this.buildListRequest()
    }

    private fun buildListRequest(): BaseRequest {
        val request = BaseRequest()
        // the list type is sent to the server as a scene code
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/list") + "?page=" + page + "&scene=" +
                when (type) {
                    0 -> 1
                    1 -> 3
                    2 -> 2
                    else -> 0
                }
        return request
    }
}
