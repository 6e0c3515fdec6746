package com.zenlemex.chatapp.friends

import com.gj.basemodule.base.BaseMFragmentActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.friends.model.PickupResult
import tv.zenlemex.core.util.UiUtils

/**
 * Sends a greeting's messages: each one to its user, as a chat message of the logged-in user, then
 * tells the user it is done. T is the kind of item the greeting page lists.
 */
open class PickupResultHandler<T>(protected val activity: BaseMFragmentActivity) {

    open fun onPickupResult(targetUserIds: Array<String>, messages: List<@JvmSuppressWildcards PickupResult.MessageBean>, taskId: Long) {
        val manager = V2TIMManager.getMessageManager()
        var remaining = messages.size
        var failed = false
        for (message in messages) {
            manager.sendMessage(manager.createTextMessage(message.content), message.uid, null,
                    V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(sent: V2TIMMessage) {
                    if (--remaining == 0 && !failed) UiUtils.showToast(R.string.pickup_success)
                }

                override fun onError(code: Int, desc: String) {
                    failed = true
                    remaining--
                }
            })
        }
        if (remaining == 0) UiUtils.showToast(R.string.pickup_success)
    }
}
