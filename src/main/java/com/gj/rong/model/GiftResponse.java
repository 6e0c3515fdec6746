package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** The server's answer to a sent gift: the coins left and, for a bag gift, how many are left of it. */
public class GiftResponse {
    @SerializedName("balance")
    public String balance;

    @SerializedName("pkgNum")
    public int pkgNum;
}
