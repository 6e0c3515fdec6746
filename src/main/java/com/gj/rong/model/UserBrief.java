package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** A user as a room notice names one. */
public class UserBrief {
    @SerializedName("uid")
    public String uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("role")
    public int role;
}
