package com.zenlemex.chatapp.mine

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * My angels.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
class MyAngelActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAngelActivity::class.java))
        }
    }
}
