package com.gj.rong.room.message;

import com.google.gson.annotations.SerializedName;

/**
 * An interaction (an animated face) that a user sent: played once on their seat and in their
 * message, then shown still.
 */
public class InteractBean {
    @SerializedName("giftUrl")
    public String giftUrl;
    @SerializedName("defaultUrl")
    public String defaultUrl;
    private transient boolean play = true;

    /** True until it has played (the message list plays it once). */
    public boolean canPlay() {
        return play;
    }

    public void setPlayed(boolean play) {
        this.play = play;
    }
}
