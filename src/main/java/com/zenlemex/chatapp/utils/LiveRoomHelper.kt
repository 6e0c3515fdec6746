package com.zenlemex.chatapp.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Enters a live room (rid) through the live module's route; the live module is not part of this
 * build, so the route leads nowhere here.
 */
object LiveRoomHelper {
    fun enterRoom(context: Context, data: Map<String, String?>) {
        enterRoom(context, data["rid"])
    }

    fun enterRoom(context: Context, rid: String?) {
        if (rid.isNullOrEmpty()) return
        ARouter.getInstance().build("/live/LiveActivity").withString("rid", rid).navigation(context)
    }
}
