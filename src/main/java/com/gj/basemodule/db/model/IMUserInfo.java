package com.gj.basemodule.db.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/** What the chat lists know of a user: the server's info, and the revoked messages with them. */
@Entity(tableName = "im_user_info")
public class IMUserInfo {
    @PrimaryKey
    @NonNull
    @SerializedName("uid")
    public String uid = "";

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;

    @SerializedName("sex")
    public int sex;

    @SerializedName("age")
    public int age;

    /** 1 when the user is my close friend. */
    @SerializedName("isCloseFriend")
    public int isCloseFriend;

    @SerializedName("intimacy")
    public int intimacy;

    /** Set when an in-app notice opens the chat with the user (systemId 2, type 1). */
    public int systemId;
    public int type;

    /** -1: as the intimacy gives it, 1: made a close friend, 0: close friend cancelled. */
    public int closeFriendState = -1;

    /** The first message of mine, and of theirs, revoked in the chat with this user. */
    public String revokeMsgIdMe;
    public String revokeMsgIdOther;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }
}
