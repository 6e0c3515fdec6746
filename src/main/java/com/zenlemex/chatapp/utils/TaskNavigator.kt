package com.zenlemex.chatapp.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.base.BaseMFragmentActivity

/** Opens the page that a task leads to: its type is the page's route. */
object TaskNavigator {
    @JvmStatic
    fun navigate(type: String?, activity: BaseMFragmentActivity?) {
        if (activity == null || type == null || !type.startsWith("/")) return
        ARouter.getInstance().build(type).navigation(activity)
    }
}
