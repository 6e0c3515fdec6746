package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A user in a bestie or relation list. */
public class CpUserInfoBean {
    @SerializedName("uid")
    public String uid = "";
}
