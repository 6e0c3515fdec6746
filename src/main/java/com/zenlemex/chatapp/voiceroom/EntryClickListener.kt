package com.zenlemex.chatapp.voiceroom

import android.view.View
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity

/** A tap on a user's entry bar opens the user's page. */
class EntryClickListener(private val uid: String?) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!uid.isNullOrEmpty()) {
            OtherInfoActivity.start(v.context, uid)
        }
    }
}
