package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A game played in a room. */
public class VRGameData {
    @SerializedName("gameId")
    public String gameId;
}
