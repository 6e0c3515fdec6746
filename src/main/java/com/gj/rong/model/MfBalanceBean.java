package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** The user's coin balance. */
public class MfBalanceBean {
    @SerializedName("balance")
    public String balance;
}
