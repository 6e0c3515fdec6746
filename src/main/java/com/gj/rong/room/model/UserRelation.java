/*
 * Gson-mapped holder of four boolean flags read from isBan, isAttention, isBlack and
 * inMyBlackList; missing keys leave false.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

public class UserRelation {

    @SerializedName("isBan")
    public boolean isBan;
    @SerializedName("isAttention")
    public boolean isAttention;
    @SerializedName("isBlack")
    public boolean isBlack;
    @SerializedName("inMyBlackList")
    public boolean inMyBlackList;
}
