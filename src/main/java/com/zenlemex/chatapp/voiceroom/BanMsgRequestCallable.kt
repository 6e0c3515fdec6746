/*
 * Builds the ban-message request for the user in bean within the view model's current room, and
 * call() lets it be created lazily inside a reactive chain.
 */
package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.api.ApiEndpoints
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

/**
 * 禁言，type 由调用方传入
 */
class BanMsgRequestCallable(
        private val path: String,
        private val viewModel: VoiceRoomViewModel,
        private val bean: VRUserBean,
        private val type: Int
) : Callable<BaseRequest> {
    override fun call(): BaseRequest {
        val request = buildRequest()
        return request
    }

    fun buildRequest(): BaseRequest {
        val request = BaseRequest()
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/banMsg")
        request.params.put("roomId", viewModel.roomId)
        request.params.put("toUid", bean.getUid())
        // The type is passed through as a string without checks, so the caller decides which value
        // is sent.
        request.params.put("type", type.toString())
        if (request.url.isNullOrEmpty())
            request.url = ApiEndpoints.buildServerUrl(path)
        return request
    }
}
