package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A room game's code. */
public class VRGameCodeBean {
    @SerializedName("code")
    public String code;
}
