/*
 * Gson fills this message from its JSON. The nested Extra holds the moment's text, its time in
 * seconds, its kind and its thumbnail, plus a VideoInfo with its own thumbnail address, all read
 * through getExtra.
 */
package com.gj.rong.message;

import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** The news that the other user posted a moment. */
public class CustomDynamicMessage extends MessageContent {
    @SerializedName("extra")
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        @SerializedName("content")
        public String content;
        /** Seconds. */
        @SerializedName("addTime")
        public long addTime;
        /** 2 for a video moment. */
        @SerializedName("momentType")
        public int momentType;
        @SerializedName("thumbnail")
        public String thumbnail;
        /**
         * Gson leaves this null when the payload has no such key, as it does for every object
         * field here.
         */
        @SerializedName("videoInfo")
        public VideoInfo videoInfo;
    }

    public static class VideoInfo {
        @SerializedName("thumbUrl")
        public String thumbUrl;
    }
}
