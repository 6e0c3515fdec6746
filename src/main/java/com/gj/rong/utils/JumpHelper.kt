package com.gj.rong.utils

import com.gj.basemodule.BaseApp
import com.zenlemex.chatapp.utils.PageJumpHelper

/** Where an advert leads: type 1 a web page, type 2 a page of the app (addr: its address). */
object JumpHelper {
    fun jump(type: Int, addr: String?, from: Int) {
        val context = BaseApp.getTopActivityRef().get() ?: return
        if (type == 1 || type == 2) {
            PageJumpHelper.open(context, addr)
        }
    }
}
