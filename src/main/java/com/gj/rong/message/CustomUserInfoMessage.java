package com.gj.rong.message;

import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** The card of the other user at the top of a chat. */
public class CustomUserInfoMessage extends MessageContent {
    @SerializedName("extra")
    public CustomUserInfoExtra extra;
}
