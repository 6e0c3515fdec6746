/*
 * Builds the request that cancels the current mic application, and its log id is read from the
 * shared RoomManager when the request is built rather than when this object is constructed.
 */
package com.zenlemex.chatapp.voiceroom

import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.gj.basemodule.api.ApiEndpoints
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

/**
 * 取消上麦申请
 * 请求地址为空时使用传入的path
 */
class CancelApplyMicRequestCallable(
    private val path: String
) : Callable<BaseRequest> {
    override fun call(): BaseRequest {
        val request = buildRequest()
        return request
    }

    fun buildRequest(): BaseRequest {
        val request = BaseRequest()
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/cancelApplyMic")
        request.params.put("logId", RoomManager.getInstance().getApplyLogId())
        // The path is used only when the fixed route resolves to a null or empty URL.
        if (request.url.isNullOrEmpty())
            request.url = ApiEndpoints.buildServerUrl(path)
        return request
    }
}
