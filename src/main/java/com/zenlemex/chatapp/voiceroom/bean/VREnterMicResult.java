package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** What taking a seat answers: 1 seated, 2 the application waits for the room's managers. */
public class VREnterMicResult {
    @SerializedName("status")
    public int status;
}
