package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A user in one of a voice room's user lists. */
public class VRUserBean {
    @SerializedName("uid")
    public String uid = "";
    @SerializedName("nickname")
    public String nickname = "";
    @SerializedName("headPic")
    public String headPic = "";
}
