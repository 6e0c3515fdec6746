package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.voiceroom.bean.VRCheckBean
import io.reactivex.functions.Function
import tv.zenlemex.core.network.response.BaseResponse

/**
 * Strips the response envelope. In canCreateVR this runs after ApiTransformer, so subscribers
 * receive only the data.
 */
internal object CanCreateResponseMapper : Function<BaseResponse<VRCheckBean>, VRCheckBean> {

    @Throws(Exception::class)
    override fun apply(response: BaseResponse<VRCheckBean>): VRCheckBean {
        return response.data
    }
}
