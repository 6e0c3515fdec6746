package com.calridex.audiochat.onevone.models;

import com.google.gson.annotations.SerializedName;

/** The other side of a call, as the call screens show it. */
public class Person {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    /** The user's dating video, played muted behind an automatic call; empty for none. */
    @SerializedName("dvUrl")
    public String dvUrl;
}
