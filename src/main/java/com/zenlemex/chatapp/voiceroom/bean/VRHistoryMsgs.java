package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A message a room had before the user came in. */
public class VRHistoryMsgs {
    @SerializedName("msg")
    public String msg;
}
