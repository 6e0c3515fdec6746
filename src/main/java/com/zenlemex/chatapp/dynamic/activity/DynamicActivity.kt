package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Intent

/**
 * A user's moments (the user in the "USER_ID" extra).
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
class DynamicActivity : Activity() {
    companion object {
        fun startForResult(activity: Activity, userId: String?, nickname: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, DynamicActivity::class.java)
                    .putExtra("USER_ID", userId).putExtra("NICKNAME", nickname), requestCode)
        }
    }
}
