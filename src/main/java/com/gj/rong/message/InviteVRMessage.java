/*
 * Gson fills the private text and CustomExtra from the message's JSON. The room to join is read
 * through getExtra, which returns null when no extra came.
 */
package com.gj.rong.message;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** An invitation into a voice room (msgInfo.roomId). */
public class InviteVRMessage extends MessageContent {
    @SerializedName("content")
    private String content;

    @SerializedName("extra")
    private CustomExtra extra;

    public String getContent() {
        return content;
    }

    public CustomExtra getExtra() {
        return extra;
    }
}
