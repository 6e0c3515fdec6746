package com.gj.rong.room.message;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a room message shows: messageType 1 a plain message, 2 a top (pinned) one, 3 a gift, 6
 * the fixed picture; its text with its jumps, or an image, or the voice room it invites to.
 */
public class RoomMessageInfo {
    @SerializedName("messageType")
    public int messageType;
    @SerializedName("content")
    public String content;
    @SerializedName("imageUri")
    public String imageUri;
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;
    /** The voice room that the message invites to, when it is an invitation. */
    @SerializedName("roomId")
    public String roomId;
}
