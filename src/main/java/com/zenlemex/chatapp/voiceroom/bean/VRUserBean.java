package com.zenlemex.chatapp.voiceroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.VRFriendInfoBean;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.voiceroom.VoiceRoomConstant;

import java.util.List;

/**
 * A user in one of a voice room's user lists, or a user's card in a room: the looks, the role in
 * the room (1 owner, 2 manager, 3 everyone else), the seat's microphone, whether the user is on
 * the black list or may not send messages, and the user's CP and friends.
 */
public class VRUserBean implements Parcelable {
    @SerializedName("uid")
    public String uid = "";
    @SerializedName("nickname")
    public String nickname = "";
    @SerializedName("headPic")
    public String headPic = "";
    @SerializedName("nicknameColor")
    public String nicknameColor;
    @SerializedName("age")
    public int age;
    /** 1 male, 2 female. */
    @SerializedName("gender")
    public int gender;
    @SerializedName("constellation")
    public String constellation;
    @SerializedName("honorIcon")
    public String honorIcon;
    @SerializedName("wealthLevel")
    public Integer wealthLevel;
    @SerializedName("headFrame")
    public String headFrame;
    @SerializedName("headFrameEffect")
    public String headFrameEffect;
    @SerializedName("role")
    public int role = VoiceRoomConstant.ROLE_ORDINARY;
    /** 0: the microphone is open. */
    @SerializedName("micStatus")
    public int micStatus;
    @SerializedName("blackStatus")
    public int blackStatus;
    @SerializedName("banStatus")
    public int banStatus;
    @SerializedName("cpInfo")
    public CpInfoBean cpInfo;
    @SerializedName("friendList")
    public List<VRFriendInfoBean> friendList;

    public String getUid() {
        return uid;
    }

    public void setBlackState(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public void setBanMsgState(int banStatus) {
        this.banStatus = banStatus;
    }

    public VRUserBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VRUserBean> CREATOR = new Creator<VRUserBean>() {
        @Override
        public VRUserBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), VRUserBean.class);
        }

        @Override
        public VRUserBean[] newArray(int size) {
            return new VRUserBean[size];
        }
    };
}
