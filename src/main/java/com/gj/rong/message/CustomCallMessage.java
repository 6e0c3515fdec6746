package com.gj.rong.message;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** The record of a call, sent when a call ends. */
public class CustomCallMessage extends MessageContent {
    @SerializedName("content")
    public String content;

    @SerializedName("extra")
    public CustomExtra extra;
}
