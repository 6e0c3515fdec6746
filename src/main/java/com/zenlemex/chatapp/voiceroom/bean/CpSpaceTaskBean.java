package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** One of a CP's tasks of the day: its progress and the intimacy it gives. */
public class CpSpaceTaskBean {
    @SerializedName("title")
    public String title;
    /** 1: done. */
    @SerializedName("status")
    public int status;
    @SerializedName("progress")
    public int progress;
    @SerializedName("total")
    public int total;
    @SerializedName("intimacy")
    public int intimacy;
    @SerializedName("giftImage")
    public String giftImage;
}
