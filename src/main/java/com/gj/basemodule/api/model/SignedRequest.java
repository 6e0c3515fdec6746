package com.gj.basemodule.api.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.BaseRequest;

/** A report to the stat server, with its signature and the time (s) that it signs. */
public class SignedRequest extends BaseRequest {
    @SerializedName("sign")
    public String sign;

    @SerializedName("timestamp")
    public String timestamp;
}
