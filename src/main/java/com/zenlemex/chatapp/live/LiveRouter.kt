package com.zenlemex.chatapp.live

import android.app.Activity
import android.util.Log

/**
 * Opens the live-streaming part of the app, which is not part of this build: nothing opens, and
 * the request is written to the log.
 */
class LiveRouter {
    companion object {
        fun open(activity: Activity?) {
            Log.i("LiveRouter", "live streaming is not part of this build")
        }
    }
}
