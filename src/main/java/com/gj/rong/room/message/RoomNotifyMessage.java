package com.gj.rong.room.message;

import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** A notice in a room or family group (joins, roles, gifts...); content when it has no extra. */
public class RoomNotifyMessage extends MessageContent {
    @SerializedName("content")
    public String content;
    @SerializedName("extra")
    public RoomNotifyExtra extra;
}
