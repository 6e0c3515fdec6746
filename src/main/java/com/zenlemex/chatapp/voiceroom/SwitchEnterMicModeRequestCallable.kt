/*
 * Builds the request that switches the room's mic entry mode, and it reads roomId from the view
 * model when the request is built.
 */
package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.api.ApiEndpoints
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

/**
 * 转换上麦模式
 */
class SwitchEnterMicModeRequestCallable(
        private val path: String,
        private val viewModel: VoiceRoomViewModel,
        private val type: Int
) : Callable<BaseRequest> {
    override fun call(): BaseRequest {
        val request = buildRequest()
        return request
    }

    fun buildRequest(): BaseRequest {
        val request = BaseRequest()
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/switchEnterMicMode")
        request.params.put("roomId", viewModel.roomId)
        request.params.put("type", type.toString())
        // The path argument is only a fallback, used when the fixed route yields a null or empty
        // URL.
        if (request.url.isNullOrEmpty())
            request.url = ApiEndpoints.buildServerUrl(path)
        return request
    }
}
