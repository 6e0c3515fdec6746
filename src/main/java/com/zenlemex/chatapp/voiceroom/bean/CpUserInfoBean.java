package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A user in a bestie (zhiyou) or relation list, with the relation, or one of a CP. */
public class CpUserInfoBean {
    @SerializedName("uid")
    public String uid = "";
    @SerializedName("nickname")
    public String nickname = "";
    @SerializedName("headPic")
    public String headPic = "";
    @SerializedName("avatar")
    public String avatar;
    /** 1 male, else female. */
    @SerializedName("gender")
    public int gender;
    @SerializedName("age")
    public int age;
    /** The relation's name, e.g. 闺蜜. */
    @SerializedName("relationName")
    public String relationName;
    /** When the relation began or was asked for. */
    @SerializedName("relationTime")
    public String relationTime;
    /** How an application stands, e.g. 待同意. */
    @SerializedName("status")
    public String status;
    /** The bestie's title. */
    @SerializedName("title")
    public String title;
    /** The days the two have been besties. */
    @SerializedName("days")
    public int days;
}
