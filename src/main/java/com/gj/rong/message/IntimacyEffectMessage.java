/*
 * Gson fills the private fields from the JSON keys named in their annotations. The class has
 * getters but no setters, so the sender (uid, nickname, head picture), the receiver (the to
 * fields) and the effect addresses in Extra are read-only once parsed.
 */
package com.gj.rong.message;

import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** The effect shown when two users' intimacy reaches a new level. */
public class IntimacyEffectMessage extends MessageContent {
    @SerializedName("uid")
    private String uid;
    @SerializedName("fromNickname")
    private String fromNickname;
    @SerializedName("fromHeadPic")
    private String fromHeadPic;
    @SerializedName("toUid")
    private String toUid;
    @SerializedName("toNickname")
    private String toNickname;
    @SerializedName("toHeadPic")
    private String toHeadPic;
    /**
     * Null when the payload has no extra key, so check it before reading the effects.
     */
    @SerializedName("extra")
    private Extra extra;

    public static class Extra {
        @SerializedName("effect")
        private String effect;
        /**
         * Read separately from effect, and either one may be null.
         */
        @SerializedName("vapEffect")
        private String vapEffect;

        public String getEffect() {
            return effect;
        }

        public String getVapEffect() {
            return vapEffect;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromHeadPic() {
        return fromHeadPic;
    }

    public String getToUid() {
        return toUid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToHeadPic() {
        return toHeadPic;
    }

    public Extra getExtra() {
        return extra;
    }
}
