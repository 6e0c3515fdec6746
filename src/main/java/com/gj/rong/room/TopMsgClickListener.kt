package com.gj.rong.room

import android.view.View
import com.gj.rong.room.message.SimpleUserInfo

/** What a top message's float tells its host: an avatar tapped, and that it is done. */
interface TopMsgClickListener {
    fun onAvatarClick(userInfo: SimpleUserInfo)

    /** The float view has shown its message (sent by a user of that identity) long enough. */
    fun onNext(view: View, identity: Int)
}
