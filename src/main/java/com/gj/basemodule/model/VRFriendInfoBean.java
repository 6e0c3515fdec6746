package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

/** One of a user's friends (besties, playmates) as a voice room shows them: avatar and relation. */
public class VRFriendInfoBean {
    @SerializedName("uid")
    public String uid;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("relation")
    public String relation;
}
