package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A user in a bestie or relation list, or one of a CP. */
public class CpUserInfoBean {
    @SerializedName("uid")
    public String uid = "";
    @SerializedName("headPic")
    public String headPic = "";
}
