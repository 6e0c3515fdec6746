/*
 * Serves as the map step of the background-update chain: it reduces a parsed BaseResponse to the
 * VRUpdateBGBean carried in its data field.
 */
package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.voiceroom.bean.VRUpdateBGBean
import io.reactivex.functions.Function
import tv.zenlemex.core.network.response.BaseResponse

internal object UpdateBgResponseMapper : Function<BaseResponse<VRUpdateBGBean>, VRUpdateBGBean> {

    @Throws(Exception::class)
    override fun apply(response: BaseResponse<VRUpdateBGBean>): VRUpdateBGBean {
        return extractData(response)
    }

    private fun extractData(response: BaseResponse<VRUpdateBGBean>): VRUpdateBGBean {
        // The data is passed on as is; parsing and ApiTransformer run earlier in the chain.
        return response.data
    }
}
