package com.zenlemex.login

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.config.AnalyticsConfig

/** What needs a logged-in user: without one, the login screen opens. */
object LoginHelper {

    /** True (and the login screen opens) when no user is logged in. */
    @JvmStatic
    fun needLogin(context: Context?): Boolean {
        if (AnalyticsConfig.getInstance().loggedIn) return false
        ARouter.getInstance().build("/login/LoginActivity").navigation(context)
        return true
    }

    /** Runs the block for a logged-in user; else the login screen opens. */
    @JvmStatic
    fun judgeAutoLogin(activity: Activity?, block: () -> Unit) {
        if (!needLogin(activity)) block()
    }
}
