package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/** A count of a gift that can be sent at once. */
public class LiveGiftNum {
    @SerializedName("num")
    public int num;
}
