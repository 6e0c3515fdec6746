/*
 * Wraps one IM SDK conversation for the conversation list and sets targetId to the user id for a
 * one-to-one chat or the group id otherwise. Pinning, unread count and last-message time are read
 * through getters that guard against a null conversation. Only targetId and three user fields are
 * written to a Parcel, and timConversation and preview are not. A model read back from a Parcel
 * therefore has a null conversation, and its getters return false and zero.
 */
package com.gj.rong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.summary.ConvertResult;
import com.tencent.imsdk.v2.V2TIMConversation;

/**
 * A conversation of the list: the IM conversation, the other user (one-to-one) and the preview of
 * its last message.
 */
public class RongModel implements Parcelable {
    /** The other user's uid, or the group id. */
    public String targetId;
    public IMUserInfo userInfo;
    public transient V2TIMConversation timConversation;
    public transient ConvertResult preview;

    public RongModel(V2TIMConversation conversation) {
        timConversation = conversation;
        // A C2C conversation yields the user id; any other type yields the group id.
        targetId = conversation.getType() == V2TIMConversation.V2TIM_C2C ? conversation.getUserID() : conversation.getGroupID();
    }

    public boolean isSingleChat() {
        return timConversation != null && timConversation.getType() == V2TIMConversation.V2TIM_C2C;
    }

    public boolean isTop() {
        return timConversation != null && timConversation.isPinned();
    }

    public int getUnreadCount() {
        return timConversation == null ? 0 : timConversation.getUnreadCount();
    }

    /** The time of the last message in ms, 0 without one. */
    public long getTime() {
        // The SDK timestamp is in seconds and is multiplied as a long into ms, so 1,700,000,000 s
        // becomes 1,700,000,000,000 ms.
        return timConversation == null || timConversation.getLastMessage() == null ? 0
                : timConversation.getLastMessage().getTimestamp() * 1000;
    }

    protected RongModel(Parcel in) {
        targetId = in.readString();
        // The flag byte from writeToParcel tells whether user fields follow. The reads must follow
        // the write order exactly: targetId, flag, uid, nickname, headPic.
        if (in.readByte() != 0) {
            // Only uid, nickname and headPic come back; other IMUserInfo fields keep their
            // defaults.
            userInfo = new IMUserInfo();
            userInfo.uid = in.readString();
            userInfo.nickname = in.readString();
            userInfo.headPic = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        // Writes 1 when userInfo is present and 0 when it is null, and the constructor reads this
        // byte before the user fields.
        dest.writeByte((byte) (userInfo != null ? 1 : 0));
        if (userInfo != null) {
            dest.writeString(userInfo.uid);
            dest.writeString(userInfo.nickname);
            dest.writeString(userInfo.headPic);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RongModel> CREATOR = new Creator<RongModel>() {
        @Override
        public RongModel createFromParcel(Parcel in) {
            return new RongModel(in);
        }

        @Override
        public RongModel[] newArray(int size) {
            return new RongModel[size];
        }
    };
}
