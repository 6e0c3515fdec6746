package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** An interaction (an animated face) a user can send in a room: its icon and its animation. */
public class VRInteractData {
    @SerializedName("id")
    public String id;
    @SerializedName("icon")
    public String icon;
    @SerializedName("giftUrl")
    public String giftUrl;
    @SerializedName("defaultUrl")
    public String defaultUrl;
}
