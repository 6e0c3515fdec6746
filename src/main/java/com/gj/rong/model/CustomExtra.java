package com.gj.rong.model;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a chat message carries beside its text: its info, the gift, links, its category, and where a
 * tap leads (jumpKey with its target).
 */
public class CustomExtra {
    @SerializedName("msgInfo")
    public GiftMsgInfo msgInfo;

    @SerializedName("gift")
    public GiftInfo gift;

    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    /** "CardMsg" for a contact card. */
    @SerializedName("msgCat")
    public String msgCat;

    /** Where a tap on the message leads (see JumpInfo), with its targets. */
    @SerializedName("jumpKey")
    public String jumpKey;
    @SerializedName("fid")
    public String fid;
    @SerializedName("url")
    public String url;
    @SerializedName("jumpUid")
    public String jumpUid;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("reportId")
    public String mReportId;

    /** The message came from a video match. */
    @SerializedName("videoMatch")
    public boolean videoMatch;
}
