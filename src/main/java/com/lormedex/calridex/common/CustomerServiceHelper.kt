package com.lormedex.calridex.common

import android.app.Activity
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.rong.activity.RongConversationActivity
import com.gj.rong.conversations.provider.OfficialAccount
import com.yidui.jiaoyouba.R

/** The way to the app's customer service: the chat with the app's official account. */
object CustomerServiceHelper {
    @JvmStatic
    fun openCustomerService(activity: Activity) {
        val service = IMUserInfo()
        service.uid = OfficialAccount.getUid()
        service.nickname = activity.getString(R.string.customer_service)
        RongConversationActivity.start(activity, service, false, false)
    }
}
