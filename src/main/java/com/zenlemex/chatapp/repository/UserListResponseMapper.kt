/*
 * Serves as the map step of every user-list chain: it reduces a parsed BaseResponse to the
 * VRUserListBean carried in its data field.
 */
package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.voiceroom.bean.VRUserListBean
import io.reactivex.functions.Function
import tv.zenlemex.core.network.response.BaseResponse

internal object UserListResponseMapper : Function<BaseResponse<VRUserListBean>, VRUserListBean> {

    @Throws(Exception::class)
    override fun apply(response: BaseResponse<VRUserListBean>): VRUserListBean {
        return extractData(response)
    }

    private fun extractData(response: BaseResponse<VRUserListBean>): VRUserListBean {
        // The same mapper serves every path that getVRUserList can choose.
        return response.data
    }
}
