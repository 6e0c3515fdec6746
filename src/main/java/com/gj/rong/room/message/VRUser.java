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
