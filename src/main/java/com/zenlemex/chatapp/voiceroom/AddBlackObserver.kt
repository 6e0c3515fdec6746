/*
 * Handles a successful add-to-blacklist response by setting the bean's black state to 1 and
 * showing a success toast, while errors keep NetworkErrorObserver's own handling.
 */
package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.observer.NetworkErrorObserver
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.UiUtils

class AddBlackObserver(private val bean: VRUserBean) : NetworkErrorObserver<Response>() {

    override fun onNext(value: Response) {
        handleResponse(value)
    }

    open fun handleResponse(value: Response) {
        bean.setBlackState(1)
        UiUtils.showToast("加入黑名单成功")
    }
}
