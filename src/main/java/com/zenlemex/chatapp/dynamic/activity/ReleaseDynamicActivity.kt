package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Intent

/**
 * Publishing a moment.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
class ReleaseDynamicActivity : Activity() {
    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ReleaseDynamicActivity::class.java), requestCode)
        }
    }
}
