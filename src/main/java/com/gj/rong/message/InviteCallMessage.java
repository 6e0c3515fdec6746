package com.gj.rong.message;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** The other user asks for a voice (logType 1) or video call. */
public class InviteCallMessage extends MessageContent {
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
