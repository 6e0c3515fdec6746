package com.gj.rong.model;

import android.text.TextUtils;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A chat message's own info: its kind and id, its text, image or voice, and what it asks for. */
public class GiftMsgInfo {
    @SerializedName("msgId")
    public String msgId;

    /** 3 and 5/6: text, image or voice; 11 gift; 22 links; 26-32 invitations; see AutoGreetHelper. */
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

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("redPackageId")
    public String redPackageId;

    /** 0: the hello gift not taken yet, 1: taken, -1: expired. */
    @SerializedName("mfCoinStatus")
    public int mfCoinStatus;

    /** The beans that a reply earns, as a number text. */
    @SerializedName("mfBean")
    public String mfBean;

    @SerializedName("imageUri")
    public String imageUri;

    @SerializedName("imageData")
    public String imageData;

    @SerializedName("audioUri")
    public String audioUri;

    /** Seconds, as a number text. */
    @SerializedName("audioLength")
    public String audioLength;

    /** The kind of call a call record is for: 1 voice, 0 video. */
    @SerializedName("logType")
    public int logType;

    @SerializedName("vipLevel")
    public int vipLevel;

    /** The bubble (mystery box) style, counted from 1; 0 for none. */
    @SerializedName("mbId")
    public int mbId;

    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    @SerializedName("highlight")
    public int highlight;

    @SerializedName("bubble")
    public int bubble = 1;

    /** An invitation shown on the right-hand side. */
    @SerializedName("changeDirection")
    public boolean changeDirection;

    /** The same-city greeting's card: its title and text, and both users' avatars. */
    @SerializedName("matchTitle")
    public String matchTitle;
    @SerializedName("matchContent")
    public String matchContent;
    @SerializedName("maleHeadPic")
    public String maleHeadPic;
    @SerializedName("femaleHeadPic")
    public String femaleHeadPic;

    /** The playing and reading state of a voice message on this device. */
    public transient IMVoiceMsgCompanion voiceMsgCmp;

    public boolean isVoice() {
        return !TextUtils.isEmpty(audioUri);
    }

    public boolean isText() {
        return !TextUtils.isEmpty(content) && TextUtils.isEmpty(imageUri) && TextUtils.isEmpty(imageData);
    }

    /** Whether the message asks to be shown highlighted. */
    public boolean isHighlighted() {
        return highlight == 1;
    }

    public boolean hasBubble() {
        return bubble == 1;
    }

    /** An invitation can be taken up when it names a relation. */
    public boolean canInvite() {
        return !TextUtils.isEmpty(relationId);
    }
}
