package com.zenlemex.chatapp.voiceroom.bean;

import com.gj.basemodule.model.HonorData;
import com.google.gson.annotations.SerializedName;

/** What sending a gift in a room answers: the balance left, the bag's count and the honour. */
public class SendGiftResponse {
    @SerializedName("balance")
    public String balance;
    @SerializedName("pkgNum")
    public int pkgNum;
    @SerializedName("honorData")
    public HonorData honorData;
    @SerializedName("sendTimes")
    public Integer sendTimes;
}
