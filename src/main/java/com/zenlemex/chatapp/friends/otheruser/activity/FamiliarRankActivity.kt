package com.zenlemex.chatapp.friends.otheruser.activity

import android.content.Context
import android.content.Intent
import com.gj.basemodule.base.BaseMFragmentActivity

/**
 * The users most familiar with a user, by intimacy. The list's own work is not part of this build;
 * the screen keeps what it was opened with.
 */
class FamiliarRankActivity : BaseMFragmentActivity() {
    companion object {
        const val EXTRA_USER_ID = "userId"

        fun start(context: Context, userId: String?) {
            context.startActivity(Intent(context, FamiliarRankActivity::class.java).putExtra(EXTRA_USER_ID, userId))
        }
    }
}
