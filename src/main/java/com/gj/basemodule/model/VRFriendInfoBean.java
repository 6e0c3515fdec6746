package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

/** A friend of a voice room user: the avatar and the relation's name. */
public class VRFriendInfoBean {
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("relation")
    public String relation;
}
