package com.gj.rong.message;

import com.gj.rong.model.CustomNotiExtra;
import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** A notice in a chat, shown in the middle (tips, warnings, call records). */
public class CustomNotifMessage extends MessageContent {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_HISTORY_CALL_TIPS = 1;
    public static final int TYPE_BILK_TIPS = 2;

    @SerializedName("content")
    public String content;

    @SerializedName("notifType")
    public int notifType;

    /** Whether the notice comes from the app rather than from the other user. */
    @SerializedName("isVerify")
    public boolean isVerify;

    @SerializedName("extra")
    public CustomNotiExtra extra = new CustomNotiExtra();

    public static CustomNotifMessage obtainNone(String content) {
        return obtain(content, TYPE_NONE);
    }

    /** The tip of a call that the other side cancelled; logType is the kind of call. */
    public static CustomNotifMessage obtainHistoryCallTips(String content, int logType) {
        CustomNotifMessage message = obtain(content, TYPE_HISTORY_CALL_TIPS);
        message.extra.kind = CustomNotiExtra.KIND_CALL_CANCEL;
        message.extra.logType = logType;
        return message;
    }

    /** An anti-fraud tip. */
    public static CustomNotifMessage obtainBilkTips(String content) {
        CustomNotifMessage message = obtain(content, TYPE_BILK_TIPS);
        message.extra.kind = CustomNotiExtra.KIND_BILK_TIPS;
        return message;
    }

    public String getContent() {
        return content;
    }

    private static CustomNotifMessage obtain(String content, int type) {
        CustomNotifMessage message = new CustomNotifMessage();
        message.content = content;
        message.notifType = type;
        return message;
    }

    public CustomNotiExtra getExtra() {
        return extra;
    }
}
