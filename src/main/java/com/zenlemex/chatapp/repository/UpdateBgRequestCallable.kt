/*
 * Builds, each time it is called, the request that uploads a new background picture to the
 * updateBg endpoint for the room that VoiceRoomHelper currently holds.
 */
package com.zenlemex.chatapp.repository

import com.gj.basemodule.api.ApiEndpoints
import com.zenlemex.chatapp.model.request.VRUpdateBGRequest
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper
import java.io.File
import java.util.concurrent.Callable

internal class UpdateBgRequestCallable(
        private val background: File
) : Callable<Any> {

    override fun call(): Any {
        return this.buildUpdateBgRequest()
    }

    private fun buildUpdateBgRequest(): VRUpdateBGRequest {
        val request = VRUpdateBGRequest()
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/updateBg")
        request.pic = background
        // The room id is read when the request is built, not when the callable is constructed, so
        // it follows whichever room is current at subscription.
        request.roomId = VoiceRoomHelper.getCurrentRoom().getRoomId()
        return request
    }
}
