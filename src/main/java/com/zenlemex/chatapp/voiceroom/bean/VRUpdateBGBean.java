package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** The answer of a background change: the room's new background. */
public class VRUpdateBGBean {
    @SerializedName("bg")
    public String bg = "";
}
