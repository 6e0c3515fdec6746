package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** The answer to kicking a user out: the kicks the kicker has left, when counted. */
public class KickResponse {
    @SerializedName("kickTimes")
    private Integer kickTimes;

    public Integer getKickTimes() {
        return kickTimes;
    }
}
