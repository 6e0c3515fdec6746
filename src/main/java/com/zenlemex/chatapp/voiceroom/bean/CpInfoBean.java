package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A user's CP: the other user and the pair's level icons. */
public class CpInfoBean {
    @SerializedName("userInfo")
    public CpUserInfoBean userInfo;
    @SerializedName("cpIcon")
    public String cpIcon;
    @SerializedName("cpIconBig")
    public String cpIconBig;
}
