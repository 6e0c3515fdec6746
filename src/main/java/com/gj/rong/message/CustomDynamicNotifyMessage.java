package com.gj.rong.message;

import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** A comment on, or a reply to, one of my moments. */
public class CustomDynamicNotifyMessage extends MessageContent {
    @SerializedName("extra")
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        /** 1 a reply to my comment, else a comment on my moment. */
        @SerializedName("type")
        public int type;
        @SerializedName("commentInfo")
        public CommentInfo commentInfo;
    }

    public static class CommentInfo {
        @SerializedName("momentId")
        public long momentId;
        @SerializedName("replyId")
        public long replyId;
        @SerializedName("userId")
        public String userId;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("content")
        public String content;
    }
}
