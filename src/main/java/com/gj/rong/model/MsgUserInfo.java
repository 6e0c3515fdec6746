package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** The sender of a chat message as the message carries it. */
public class MsgUserInfo {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String icon;
}
