package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/** A user on a page of the friends tab. */
public class FriendsUserBean {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    /** The name the viewer gave this user. */
    @SerializedName("remark")
    public String remark;
    @SerializedName("headPic")
    public String headPic;
    /** 1 male, 2 female. */
    @SerializedName("sex")
    public int sex;
    @SerializedName("age")
    public int age;
    @SerializedName("city")
    public String city;
    /** 0 offline, else online. */
    @SerializedName("status")
    public int status;
    @SerializedName("signature")
    public String signature;
    @SerializedName("hasHouse")
    public String hasHouse = "";
    @SerializedName("hasCar")
    public String hasCar = "";
    @SerializedName("annualIncome")
    public String annualIncome = "";
    /** In cm; 0 when not given. */
    @SerializedName("height")
    public int height;
    @SerializedName("job")
    public String job = "";
    @SerializedName("emotionalState")
    public String emotionalState = "";
    /** The user's video, if any. */
    @SerializedName("video")
    public String video;
}
