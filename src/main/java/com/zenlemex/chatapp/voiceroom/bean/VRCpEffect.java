package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** The effect a CP room shows between a pair of seats, with the pair's relation. */
public class VRCpEffect {
    @SerializedName("image")
    public String image;
    @SerializedName("androidEffect")
    public String androidEffect;
    @SerializedName("relation")
    public String relation;
}
