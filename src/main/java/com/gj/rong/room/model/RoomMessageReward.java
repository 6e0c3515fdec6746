/*
 * Gson-mapped reply pairing a long total coin count with the related room message and the sender's
 * identity, vipLevel and mbId values.
 */
package com.gj.rong.room.model;

import com.gj.rong.room.message.RoomMessageInfo;
import com.google.gson.annotations.SerializedName;

public class RoomMessageReward {

    @SerializedName("totalMfCoin")
    public long totalMfCoin;
    @SerializedName("msgInfo")
    public RoomMessageInfo msgInfo;

    @SerializedName("identity")
    public int identity;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;
}
