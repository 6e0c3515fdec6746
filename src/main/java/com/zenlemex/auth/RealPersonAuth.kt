package com.zenlemex.auth

import android.content.Intent
import com.gj.basemodule.BaseApp
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyActivity

/** Starts real-person verification from the screen on top (or from the app, in a new task). */
class RealPersonAuth {
    companion object {
        fun start() {
            val top = BaseApp.getTopActivityRef().get()
            val context = top ?: BaseApp.appContext
            val intent = Intent(context, RealVerifyActivity::class.java)
            if (top == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
