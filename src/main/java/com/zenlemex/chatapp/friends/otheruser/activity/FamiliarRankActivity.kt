package com.zenlemex.chatapp.friends.otheruser.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * A user's intimacy ranking (the user in the "USER_ID" extra).
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
class FamiliarRankActivity : Activity() {
    companion object {
        fun start(context: Context, userId: String?) {
            context.startActivity(Intent(context, FamiliarRankActivity::class.java).putExtra("USER_ID", userId))
        }
    }
}
