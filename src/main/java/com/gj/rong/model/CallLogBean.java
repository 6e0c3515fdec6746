package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** A call in the call log: the other user, its kind and time, and both sides as the dialog shows them. */
public class CallLogBean {
    @SerializedName("userId")
    public String userId;
    @SerializedName("nickName")
    public String nickName;
    /** Seconds. */
    @SerializedName("duration")
    public long duration;
    /** 1/2 voice out/in, 3/4 video, 5/6 speed dating, 7/8 dating. */
    @SerializedName("callType")
    public int callType;
    @SerializedName("callTime")
    public String callTime;
    @SerializedName("callerLimit")
    public int callerLimit;
    @SerializedName("calleeLimit")
    public int calleeLimit;
    @SerializedName("callerName")
    public String callerName;
    @SerializedName("callerAvatar")
    public String callerAvatar;
    @SerializedName("callerGender")
    public int callerGender;
    @SerializedName("calleeName")
    public String calleeName;
    @SerializedName("calleeAvatar")
    public String calleeAvatar;
    @SerializedName("calleeGender")
    public int calleeGender;
}
