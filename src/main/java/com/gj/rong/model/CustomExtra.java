package com.gj.rong.model;

import android.text.TextUtils;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** What a chat message carries beside its text: its info, the gift, links, its category. */
public class CustomExtra {
    @SerializedName("msgInfo")
    public MsgInfo msgInfo;

    @SerializedName("gift")
    public GiftInfo gift;

    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    /** "CardMsg" for a contact card. */
    @SerializedName("msgCat")
    public String msgCat;

    /** The message's own info. */
    public static class MsgInfo {
        @SerializedName("msgId")
        public String msgId;

        @SerializedName("messageType")
        public int messageType;

        @SerializedName("content")
        public String content;

        @SerializedName("toUid")
        public String toUid;

        @SerializedName("inviteUid")
        public String inviteUid;

        @SerializedName("relation")
        public String relation;

        @SerializedName("relationId")
        public String relationId;

        @SerializedName("cpLevel")
        public int cpLevel;

        /** 0: the hello gift not taken yet, 1: taken. */
        @SerializedName("mfCoinStatus")
        public int mfCoinStatus;

        @SerializedName("imageUri")
        public String imageUri;

        @SerializedName("imageData")
        public String imageData;

        /** The kind of call a call record is for. */
        @SerializedName("logType")
        public int logType;

        @SerializedName("highlight")
        public int highlight;

        /** Whether the message asks the receiver to shown in highlight. */
        public boolean isHighlighted() {
            return highlight == 1;
        }

        /** An invitation can be taken up when it names a relation. */
        public boolean canInvite() {
            return !TextUtils.isEmpty(relationId);
        }
    }
}
