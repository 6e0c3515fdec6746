package com.gj.rong.message;

import com.google.gson.annotations.SerializedName;

/** A message text that is itself a card ("CardMsg"). */
public class CardMessageData {
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
