package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** A red package to send in a room: its kind, total coins, count and words. */
public class SendRedPackageRequest {
    @SerializedName("type")
    public int type;
    @SerializedName("coin")
    public int coin;
    @SerializedName("num")
    public int num;
    @SerializedName("title")
    public String title;
}
