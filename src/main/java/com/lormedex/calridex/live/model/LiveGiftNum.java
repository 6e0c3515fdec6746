package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/** One count that the gift panel offers to send at once, with its tag; a null num is the custom entry. */
public class LiveGiftNum {
    @SerializedName("num")
    public String num;

    @SerializedName("tag")
    public String tag;

    /** "0" for an ordinary count; any other value marks a highlighted one. */
    @SerializedName("targetPid")
    public String targetPid;
}
