package com.gj.rong.message;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/** A chat message between users: its text, its extra (info, gift, links) and its sender. */
public class CustomerMessage extends MessageContent {
    /** The message types of the family recruitment red package and of the invitations. */
    public static final int MESSAGE_TYPE_RECRUIT_RED_PACKAGE = 7;
    public static final int MESSAGE_TYPE_INVITE_FIRST = 26;
    public static final int MESSAGE_TYPE_INVITE_LAST = 31;

    /** 0 a chat message; -1 text only, -2 a GIF (its url in msgInfo.content), -3 a fake video call. */
    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    @SerializedName("extra")
    public CustomExtra extra;

    @SerializedName("user")
    public MsgUserInfo user;

    public String getContent() {
        return content;
    }

    public CustomExtra getExtra() {
        return extra;
    }

    public MsgUserInfo getUser() {
        return user;
    }

    private int messageType() {
        return extra == null || extra.msgInfo == null ? 0 : extra.msgInfo.messageType;
    }

    /** The red package of a family's recruitment. */
    public boolean isRecruitRPMsg() {
        return messageType() == MESSAGE_TYPE_RECRUIT_RED_PACKAGE;
    }

    /** A CP or close-friend invitation, or its answer. */
    public boolean isInviteFriends() {
        return messageType() >= MESSAGE_TYPE_INVITE_FIRST && messageType() <= MESSAGE_TYPE_INVITE_LAST;
    }
}
