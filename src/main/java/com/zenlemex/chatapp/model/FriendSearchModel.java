/*
 * Gson fills each field from the search answer by its serialized name; fields missing from the
 * answer stay null, or 0 for sex and age.
 */
package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/** A user found by the friend search. */
public class FriendSearchModel {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("remark")
    public String remark;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("signature")
    public String signature;
    /** 1 male, else female. */
    @SerializedName("sex")
    public int sex;
    @SerializedName("age")
    public int age;
}
