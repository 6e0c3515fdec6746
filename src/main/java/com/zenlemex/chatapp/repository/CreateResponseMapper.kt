package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.voiceroom.bean.VRInfo
import io.reactivex.functions.Function
import tv.zenlemex.core.network.response.BaseResponse

/**
 * Strips the response envelope. In createVR this runs after ApiTransformer, so subscribers
 * receive only the data.
 */
internal object CreateResponseMapper : Function<BaseResponse<VRInfo>, VRInfo> {

    @Throws(Exception::class)
    override fun apply(response: BaseResponse<VRInfo>): VRInfo {
        return response.data
    }
}
