package com.gj.rong.conversations

import android.view.View

/** "I know" on the notice that a family's room cannot be entered: the dialog just closes. */
class ConversationRemindClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
