/*
 * Holds the money, time and audience figures of one finished room as longs, filled by Gson from
 * the keys named in the annotations.
 */
package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** The figures of a room that has ended, and its owner. */
public class VRResultBean {
    @SerializedName("totalCoins")
    public long totalCoins;
    @SerializedName("liveDuration")
    public long liveDuration;
    @SerializedName("onMicCoins")
    public long onMicCoins;
    @SerializedName("offMicCoins")
    public long offMicCoins;
    @SerializedName("giftUsers")
    public long giftUsers;
    @SerializedName("totalViewers")
    public long totalViewers;
    /**
     * Empty by default, so a reply without this key still gives a string and not null.
     */
    @SerializedName("nickname")
    public String nickname = "";
    @SerializedName("avatar")
    public String avatar = "";
}
