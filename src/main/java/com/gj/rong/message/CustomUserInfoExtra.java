package com.gj.rong.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The other user's card that opens a chat: verification, signature, age, city, job, photos. */
public class CustomUserInfoExtra {
    @SerializedName("userId")
    public String userId;
    @SerializedName("isAuth")
    public boolean isAuth;
    /** 1 when the real name is verified. */
    @SerializedName("realNameStatus")
    public int realNameStatus;
    @SerializedName("isPhoneAuth")
    public boolean isPhoneAuth;
    /** 1 hides the signature. */
    @SerializedName("signatureType")
    public int signatureType;
    @SerializedName("signature")
    public String signature;
    @SerializedName("age")
    public String age;
    @SerializedName("city")
    public String city;
    @SerializedName("job")
    public String job;
    /** 1 and 2: the card's look; 2 a voice room's host. */
    @SerializedName("roleType")
    public int roleType;
    @SerializedName("isVoiceRoom")
    public boolean isVoiceRoom;
    @SerializedName("photos")
    public List<String> photos;
}
