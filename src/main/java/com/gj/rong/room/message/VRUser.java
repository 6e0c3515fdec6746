package com.gj.rong.room.message;

import com.google.gson.annotations.SerializedName;

/** A user that a room message names: its sender or a receiver of its gift. */
public class VRUser {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("role")
    public int role;
    /** How many of the gift this receiver got, when it is told. */
    @SerializedName("giftNum")
    public Integer giftNum;
    /** The gift's effect for this receiver (0: the gift's own, 1: its sweet CP effect). */
    @SerializedName("effectType")
    public Integer effectType;

    public String avatar() {
        return headPic;
    }

    public String nickname() {
        return nickname;
    }

    public int role() {
        return role;
    }

    public Integer giftNumber() {
        return giftNum;
    }
}
