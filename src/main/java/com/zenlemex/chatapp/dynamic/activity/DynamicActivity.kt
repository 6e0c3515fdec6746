package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.gj.basemodule.base.BaseMFragmentActivity

/**
 * A user's moments, under their nickname. The moments' own work is not part of this build; the
 * screen keeps what it was opened with.
 */
class DynamicActivity : BaseMFragmentActivity() {
    companion object {
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_NICKNAME = "nickname"

        fun start(context: Context, userId: String?, nickname: String?) {
            context.startActivity(Intent(context, DynamicActivity::class.java)
                    .putExtra(EXTRA_USER_ID, userId)
                    .putExtra(EXTRA_NICKNAME, nickname))
        }

        fun startForResult(activity: Activity, userId: String?, nickname: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, DynamicActivity::class.java)
                    .putExtra(EXTRA_USER_ID, userId)
                    .putExtra(EXTRA_NICKNAME, nickname), requestCode)
        }
    }
}
