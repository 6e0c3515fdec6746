package com.zenlemex.chatapp.utils

import android.app.Activity
import cn.lormedex.calridex.ui.helper.UiHelper
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.zenlemex.chatpay.common.ui.RechargeHelper

/** What the app does for the server's answer codes that ask the user to act first. */
object ServerCodeUtils {
    /** 50203: the balance is not enough (recharge); 60003: verify the account first. */
    @JvmStatic
    fun dealWithCode(code: Int?, activity: Activity?) {
        if (activity == null) return
        when (code) {
            50203 -> (activity as? BaseMFragmentActivity)?.let { RechargeHelper().showRecharge(it) }
            60003 -> if (AppConfig.getInstance().isCheckMode()) UiHelper.showCheckModeTip(activity) else UiHelper.showTip(activity)
        }
    }
}
