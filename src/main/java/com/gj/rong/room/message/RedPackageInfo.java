package com.gj.rong.room.message;

import com.google.gson.annotations.SerializedName;

/**
 * A red package in a room: type 1 shares the coins by luck, type 2 gives each the same; sendTime
 * is in seconds and timer the seconds after it before it can be opened. coin is what opening it
 * gave.
 */
public class RedPackageInfo {
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public int type;
    @SerializedName("sendTime")
    public long sendTime;
    @SerializedName("timer")
    public long timer;
    @SerializedName("coin")
    public long coin;
    @SerializedName("hasClicked")
    public boolean hasClicked;
}
