package com.gj.rong.room.message;

import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/**
 * A room notice of another kind than {@link RoomNotifyMessage}: most only act (a member entering,
 * a toast), some the room list shows (mic seat actions, a relation formed by a gift).
 */
public class RoomHideMessage extends MessageContent {
    @SerializedName("extra")
    public RoomNotifyExtra extra;
}
