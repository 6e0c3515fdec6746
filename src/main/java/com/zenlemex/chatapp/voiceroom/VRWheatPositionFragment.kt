package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.base.BaseKotlinFragment

/** The seats of a room (the chat or the CP layout); taps on them go to the listener. */
abstract class VRWheatPositionFragment : BaseKotlinFragment() {

    interface OnSeatClickListener {
        /** An empty seat at the position. */
        fun onSeatClick(position: Int)

        /** A seat's user. */
        fun onUserClick(uid: String)
    }

    var listener: OnSeatClickListener? = null
}
