package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** How a room counts its seats' activity scores (1 or another mode). */
public class VRActiveScoreMode {
    @SerializedName("mode")
    public int mode;
}
