package com.zenlemex.chatapp.mine.edituser.ui

import android.app.Activity
import android.content.Intent

/**
 * My individual resume's editor.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
class EditIndividualResumeActivity : Activity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EditIndividualResumeActivity::class.java))
        }
    }
}
