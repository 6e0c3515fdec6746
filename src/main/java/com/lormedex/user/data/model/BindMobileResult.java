package com.lormedex.user.data.model;

import com.google.gson.annotations.SerializedName;

/** The answer to binding a number: the number now bound. */
public class BindMobileResult {
    @SerializedName("mobile")
    public String mobile;
}
