package com.gj.rong.message;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** A chat message between users: its text, its extra (info, gift, links) and its sender. */
public class CustomerMessage extends MessageContent {
    @SerializedName("content")
    public String content;

    @SerializedName("extra")
    public CustomExtra extra;

    @SerializedName("user")
    public MsgUserInfo user;

    public String getContent() {
        return content;
    }

    public CustomExtra getExtra() {
        return extra;
    }

    public MsgUserInfo getUser() {
        return user;
    }
}
