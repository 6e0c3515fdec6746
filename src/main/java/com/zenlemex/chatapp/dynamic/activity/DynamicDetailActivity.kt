package com.zenlemex.chatapp.dynamic.activity

import android.content.Context
import android.content.Intent
import com.gj.basemodule.base.BaseMFragmentActivity

/**
 * A moment's detail, opened at one of its comments. Its own work is not part of this build: the
 * page only opens, with the moment and comment in its intent.
 */
class DynamicDetailActivity : BaseMFragmentActivity() {
    companion object {
        fun start(context: Context, dynamicId: Long, fromMessage: Boolean, commentId: Long, name: String?,
                  showKeyboard: Boolean, scrollToComment: Boolean) {
            context.startActivity(Intent(context, DynamicDetailActivity::class.java)
                    .putExtra("dynamicId", dynamicId)
                    .putExtra("fromMessage", fromMessage)
                    .putExtra("commentId", commentId)
                    .putExtra("name", name)
                    .putExtra("showKeyboard", showKeyboard)
                    .putExtra("scrollToComment", scrollToComment))
        }
    }
}
