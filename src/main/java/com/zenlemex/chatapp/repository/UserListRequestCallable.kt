package com.zenlemex.chatapp.repository

import com.gj.basemodule.api.ApiEndpoints
import com.google.gson.annotations.SerializedName
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

/** Builds the request for a page of one of a room's user lists; apiPath names the list. */
internal class UserListRequestCallable(
        private val apiPath: String,
        private val page: Int,
        private val roomId: String,
        private val logId: String
) : Callable<Any> {

    override fun call(): Any {
        val request = UserListRequest(page, roomId, logId)
        request.url = ApiEndpoints.buildServerUrl(apiPath)
        return request
    }

    private class UserListRequest(
            @SerializedName("page") val page: Int,
            @SerializedName("roomId") val roomId: String,
            @SerializedName("logId") val logId: String
    ) : BaseRequest()
}
