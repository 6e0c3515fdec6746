package com.gj.rong.room.message;

import android.text.TextUtils;

import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** A user's message in a room (kind "GJ:Room:Custom"): its text for previews and its extra. */
public class RoomCustomerMessage extends MessageContent {
    @SerializedName("content")
    public String content;
    @SerializedName("extra")
    public RoomCustomExtra extra;

    public String getContent() {
        return content;
    }

    public RoomCustomExtra getExtra() {
        return extra;
    }

    public boolean isRedPackageMsg() {
        return extra != null && extra.redPackage != null;
    }

    public boolean isImgMsg() {
        return extra != null && extra.msgInfo != null && !TextUtils.isEmpty(extra.msgInfo.imageUri);
    }

    /** An invitation into a voice room: the message carries the room's id. */
    public boolean isVROpenInviteMsg() {
        return extra != null && extra.msgInfo != null && !TextUtils.isEmpty(extra.msgInfo.roomId);
    }
}
