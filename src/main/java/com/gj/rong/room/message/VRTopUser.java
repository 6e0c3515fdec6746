package com.gj.rong.room.message;

import com.google.gson.annotations.SerializedName;

/** One of the users at the top of a room (its biggest givers). */
public class VRTopUser {
    @SerializedName("uid")
    public String uid;
    @SerializedName("img")
    public String img;
}
