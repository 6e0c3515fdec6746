/*
 * Serves as the map step of the list chain: it reduces a parsed BaseResponse to the VRListResponse
 * carried in its data field.
 */
package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.voiceroom.bean.VRListResponse
import io.reactivex.functions.Function
import tv.zenlemex.core.network.response.BaseResponse

internal object ListResponseMapper : Function<BaseResponse<VRListResponse>, VRListResponse> {

    @Throws(Exception::class)
    override fun apply(response: BaseResponse<VRListResponse>): VRListResponse {
        return extractData(response)
    }

    private fun extractData(response: BaseResponse<VRListResponse>): VRListResponse {
        // The data is passed on as is; parsing and ApiTransformer run earlier in the chain.
        return response.data
    }
}
