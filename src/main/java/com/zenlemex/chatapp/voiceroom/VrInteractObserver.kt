/*
 * Observer for voice room interaction requests that ignores successful responses and leaves error
 * reporting to NetworkErrorObserver.
 */
package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.observer.NetworkErrorObserver
import tv.zenlemex.core.network.response.Response

/**
 * 语音房互动类请求回调
 */
class VrInteractObserver : NetworkErrorObserver<Response>() {

    override fun onNext(value: Response) {
        handleResponse(value)
    }

    // 成功后无需处理
    open fun handleResponse(value: Response) {

    }
}
