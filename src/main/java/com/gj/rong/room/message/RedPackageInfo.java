package com.gj.rong.room.message;

import com.google.gson.annotations.SerializedName;

/** A red package sent in a room. */
public class RedPackageInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    /** 2: an ordinary one; else one of luck. */
    @SerializedName("type")
    public int type;
    /** When it was sent (seconds) and how long (seconds) it waits before it can be opened. */
    @SerializedName("sendTime")
    public long sendTime;
    @SerializedName("timer")
    public long timer;
    @SerializedName("hasClicked")
    public boolean hasClicked;
}
