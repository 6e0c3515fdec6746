/*
 * On a successful ban response, sets the bean's ban-message state to 1 and shows a success toast,
 * while failures keep NetworkErrorObserver's inherited handling.
 */
package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.observer.NetworkErrorObserver
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.UiUtils

class BanMsgObserver(private val bean: VRUserBean) : NetworkErrorObserver<Response>() {

    override fun onNext(value: Response) {
        handleResponse(value)
    }

    open fun handleResponse(value: Response) {
        bean.setBanMsgState(1)
        UiUtils.showToast("禁言成功")
    }
}
