package com.zenlemex.chatapp.mine.setting

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The automatic answering of calls.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
class AutoPickupActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AutoPickupActivity::class.java))
        }
    }
}
