package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/** A reward received: the coin balance and the income after it. */
public class RewardResultBean {
    @SerializedName("mf_coin")
    public String mf_coin;

    @SerializedName("mf_income")
    public String mf_income;
}
