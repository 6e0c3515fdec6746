/*
 * Builds, each time it is called, a VRCreateRequest aimed at the create endpoint, holding the
 * title, type, closeVoiceRoom value and, when one is given, a cover file.
 */
package com.zenlemex.chatapp.repository

import com.gj.basemodule.api.ApiEndpoints
import com.zenlemex.chatapp.model.request.VRCreateRequest
import java.io.File
import java.util.concurrent.Callable

internal class CreateRequestCallable(
        private val cover: File?,
        private val name: String,
        private val theme: String,
        private val closeVoiceRoom: Int
) : Callable<Any> {

    override fun call(): Any {
        return this.buildCreateRequest()
    }

    private fun buildCreateRequest(): VRCreateRequest {
        val request = VRCreateRequest()
        request.url = ApiEndpoints.buildServerUrl("/vocalRoom/create")
        // A null cover leaves the field at whatever default VRCreateRequest gives it.
        if (cover != null) {
            request.cover = cover
        }
        request.title = name
        request.type = theme
        // This receives the scene argument of VoiceRoomRepository.createVR, which defaults to 0.
        request.closeVoiceRoom = closeVoiceRoom
        return request
    }
}
