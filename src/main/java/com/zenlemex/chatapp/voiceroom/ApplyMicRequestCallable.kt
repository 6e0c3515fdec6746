/*
 * Builds the request that processes a mic application for the user in bean, and call() lets a
 * reactive chain create it lazily. The log id is read from the shared RoomManager at build time,
 * so the application must already be recorded there.
 */
package com.zenlemex.chatapp.voiceroom

import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.gj.basemodule.api.ApiEndpoints
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import tv.zenlemex.core.network.request.BaseRequest
import java.util.concurrent.Callable

/**
 * 处理上麦申请
 * 请求地址为空时使用传入的path
 */
class ApplyMicRequestCallable(
    private val path: String,
    private val bean: VRUserBean,
    private val isEnter: Boolean
) : Callable<BaseRequest> {
    override fun call(): BaseRequest {
        val request = buildRequest()
        return request
    }

    fun buildRequest(): BaseRequest {
        val request = BaseRequest()
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/processApplyMic")
        request.params.put("logId", RoomManager.getInstance().getApplyLogId())
        request.params.put("toUid", bean.getUid())
        // An isEnter of true sends type 1 and false sends type 2, both as strings.
        request.params.put("type", if (isEnter) {
            1
        } else {
            2
        }.toString())
        if (request.url.isNullOrEmpty())
            request.url = ApiEndpoints.buildServerUrl(path)
        return request
    }
}
