package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** The user's balance as the server tells it. */
public class MfBalanceBean {
    @SerializedName("balance")
    public String balance;
}
