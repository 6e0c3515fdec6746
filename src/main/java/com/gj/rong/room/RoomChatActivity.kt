package com.gj.rong.room

import android.app.Activity
import android.content.Intent
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.rong.room.model.SimpleRoomData

/** A chat room (a family's room when isFamily), for the room of the extra ROOM_ID. */
class RoomChatActivity : BaseMFragmentActivity() {

    companion object {
        const val ROOM_ID = "ROOM_ID"
        const val IS_FAMILY = "IS_FAMILY"
        const val ROOM_DATA = "ROOM_DATA"

        @JvmStatic
        fun start(activity: Activity, data: SimpleRoomData) {
            activity.startActivity(Intent(activity, RoomChatActivity::class.java).putExtra(ROOM_ID, data.roomId).putExtra(ROOM_DATA, data))
        }

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, roomId: String?, isFamily: Boolean = false) {
            activity.startActivity(Intent(activity, RoomChatActivity::class.java).putExtra(ROOM_ID, roomId).putExtra(IS_FAMILY, isFamily))
        }
    }
}
