package com.gj.rong.room;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.rong.room.model.SimpleRoomData;

/** A family's or the square's chat room. */
public class RoomChatActivity extends BaseMFragmentActivity {
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_ROOM_DATA = "roomData";
    public static final String EXTRA_IS_PLAZA = "isPlaza";

    public static void start(Activity activity, SimpleRoomData data) {
        activity.startActivity(new Intent(activity, RoomChatActivity.class)
                .putExtra(EXTRA_ROOM_ID, data.roomId)
                .putExtra(EXTRA_ROOM_DATA, data));
    }

    /** isPlaza: the room is the chat square's rather than a family's. */
    public static void start(Activity activity, String roomId, boolean isPlaza) {
        activity.startActivity(new Intent(activity, RoomChatActivity.class)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_IS_PLAZA, isPlaza));
    }
}
