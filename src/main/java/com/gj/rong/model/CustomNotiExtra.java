package com.gj.rong.model;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** What a notice is about (its kind), its links, and the kind of call it tells of. */
public class CustomNotiExtra {
    public static final int KIND_PLAIN = 0;
    public static final int KIND_VERIFY = 1;
    public static final int KIND_CLICKABLE = 2;
    public static final int KIND_INTIMACY = 3;
    public static final int KIND_BILK_TIPS = 4;
    public static final int KIND_BILK_TIPS_APPEND = 5;
    public static final int KIND_CALL_CANCEL = 6;
    public static final int KIND_RECHARGE_TASK = 7;

    @SerializedName("kind")
    public int kind;

    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    /** The notice's icon. */
    @SerializedName("imageUri")
    public String imageUri;

    /** The kind of call: 1 voice, 0 video. */
    @SerializedName("logType")
    public int logType;

    /** Asks the user to verify (real person). */
    public boolean isVerifyNotice() {
        return kind == KIND_VERIFY;
    }

    public boolean isClickableNotice() {
        return kind == KIND_CLICKABLE;
    }

    public boolean isIntimacyNotice() {
        return kind == KIND_INTIMACY;
    }

    /** The anti-fraud tip, with its own text first. */
    public boolean isBilkTipsNotice() {
        return kind == KIND_BILK_TIPS;
    }

    /** The anti-fraud tip, with its own text after. */
    public boolean isBilkTipsAppendNotice() {
        return kind == KIND_BILK_TIPS_APPEND;
    }

    /** A call that the other side cancelled, with a link to call back. */
    public boolean isCallCancelNotice() {
        return kind == KIND_CALL_CANCEL;
    }

    public boolean isRechargeTaskNotice() {
        return kind == KIND_RECHARGE_TASK;
    }

    public boolean isVideoCall() {
        return logType == 0;
    }
}
