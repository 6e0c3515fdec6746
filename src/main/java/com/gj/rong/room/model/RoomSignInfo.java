package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

/** The reward of signing in to a family's room: its text and the gift given. */
public class RoomSignInfo {
    @SerializedName("text")
    public String text;
    @SerializedName("giftIcon")
    public String giftIcon;
    @SerializedName("giftName")
    public String giftName;
    @SerializedName("giftCoin")
    public String giftCoin;
}
