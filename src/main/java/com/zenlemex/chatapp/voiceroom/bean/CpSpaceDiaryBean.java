package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A line of a CP's diary: when and what. */
public class CpSpaceDiaryBean {
    @SerializedName("time")
    public String time;
    @SerializedName("content")
    public String content;
}
