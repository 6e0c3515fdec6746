/*
 * Holds the state of a room as seen by the current user. It covers room identity, the user's role,
 * admin uids, announcement, voice-chat flags, family details, title and honor data, chest and task
 * values, button config, kick count, nickname colour and wealth level. Gson fills it from JSON.
 * The SimpleUserInfo factories read familyName, titleEffect, honorData, nicknameColor and
 * wealthLevel from it. All thirty fields of the outer class cross a Parcel in one fixed order. The
 * nested VocalRoomInfo is a separate plain pair that is not Parcelable.
 */
package com.gj.rong.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.HonorData;
import com.gj.basemodule.model.RoomButtonConfig;
import com.gj.basemodule.model.UniteEffectData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleRoomData implements Parcelable {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("isOwner")
    public boolean isOwner;
    /**
     * Parcelled with writeStringList and read with createStringArrayList, so a null list stays
     * null and an empty list stays empty.
     */
    @SerializedName("admin_uids")
    public List<String> admin_uids;
    @SerializedName("isSign")
    public boolean isSign;
    @SerializedName("identity")
    public int identity;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;
    @SerializedName("announcement")
    public String announcement;

    @SerializedName("myFamilyFrame")
    public String myFamilyFrame;

    @SerializedName("myFamilyMedal")
    public String myFamilyMedal;

    @SerializedName("richestHeadPic")
    public String richestHeadPic;

    @SerializedName("voiceChating")
    public boolean voiceChating;

    @SerializedName("canVoiceChat")
    public boolean canVoiceChat;

    @SerializedName("voiceNotice")
    public String voiceNotice;

    /**
     * 待处理入驻申请
     */
    @SerializedName("pendingApplicationNum")
    public int pendingApplicationNum;

    /**
     * 是否显示加入家族banner
     */
    @SerializedName("showJoinBanner")
    public boolean showJoinBanner;

    /**
     * 家族名
     */
    @SerializedName("familyName")
    public String familyName;

    @SerializedName("titleEffect")
    public UniteEffectData titleEffect;

    /**
     * 声音房间id
     */
    @SerializedName("vocalRoomId")
    public String vocalRoomId;

    /**
     * 声音房间封面
     */
    @SerializedName("vocalRoomCover")
    public String vocalRoomCover;

    /**
     * When this object is passed to the SimpleUserInfo factories, this field must be non-null,
     * because they call getHonorIcon on it without a check.
     */
    @SerializedName("honorData")
    public HonorData honorData;

    @SerializedName("activeChestStatus")
    public int activeChestStatus;

    @SerializedName("maxTaskId")
    public String maxTaskId;

    @SerializedName("fundId")
    public String fundId;

    /**
     * 房间按钮配置
     **/
    @SerializedName("buttonConfig")
    public RoomButtonConfig buttonConfig;

    @SerializedName("kickTimes")
    public int kickTimes;

    /**
     * 昵称颜色
     **/
    @SerializedName("nicknameColor")
    public String nicknameColor;

    /**
     * 财富等级
     **/
    @SerializedName("wealthLevel")
    public int wealthLevel;

    /**
     * No-argument constructor for Gson; booleans start false, numbers 0 and references null.
     */
    public SimpleRoomData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every outer field in declaration order. writeParcelable stores the class name before
     * each nested object, so null titleEffect, honorData or buttonConfig values are allowed.
     * Adding a field means appending it here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.admin_uids);
        dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.identity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeString(this.announcement);
        dest.writeString(this.myFamilyFrame);
        dest.writeString(this.myFamilyMedal);
        dest.writeString(this.richestHeadPic);
        dest.writeByte(this.voiceChating ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canVoiceChat ? (byte) 1 : (byte) 0);
        dest.writeString(this.voiceNotice);
        dest.writeInt(this.pendingApplicationNum);
        dest.writeByte(this.showJoinBanner ? (byte) 1 : (byte) 0);
        dest.writeString(this.familyName);
        dest.writeParcelable(this.titleEffect, flags);
        dest.writeString(this.vocalRoomId);
        dest.writeString(this.vocalRoomCover);
        dest.writeParcelable(this.honorData, flags);
        dest.writeInt(this.activeChestStatus);
        dest.writeString(this.maxTaskId);
        dest.writeString(this.fundId);
        dest.writeParcelable(this.buttonConfig, flags);
        dest.writeInt(this.kickTimes);
        dest.writeString(this.nicknameColor);
        dest.writeInt(this.wealthLevel);
    }

    /**
     * Reads in the same order writeToParcel writes. Each nested readParcelable passes that type's
     * own class loader so the class can be found.
     */
    protected SimpleRoomData(Parcel in) {
        this.roomId = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.isOwner = in.readByte() != 0;
        this.admin_uids = in.createStringArrayList();
        this.isSign = in.readByte() != 0;
        this.identity = in.readInt();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.announcement = in.readString();
        this.myFamilyFrame = in.readString();
        this.myFamilyMedal = in.readString();
        this.richestHeadPic = in.readString();
        this.voiceChating = in.readByte() != 0;
        this.canVoiceChat = in.readByte() != 0;
        this.voiceNotice = in.readString();
        this.pendingApplicationNum = in.readInt();
        this.showJoinBanner = in.readByte() != 0;
        this.familyName = in.readString();
        this.titleEffect = in.readParcelable(UniteEffectData.class.getClassLoader());
        this.vocalRoomId = in.readString();
        this.vocalRoomCover = in.readString();
        this.honorData = in.readParcelable(HonorData.class.getClassLoader());
        this.activeChestStatus = in.readInt();
        this.maxTaskId = in.readString();
        this.fundId = in.readString();
        this.buttonConfig = in.readParcelable(RoomButtonConfig.class.getClassLoader());
        this.kickTimes = in.readInt();
        this.nicknameColor = in.readString();
        this.wealthLevel = in.readInt();
    }

    /**
     * The Parcelable contract looks up this static field to rebuild instances and arrays.
     */
    public static final Creator<SimpleRoomData> CREATOR = new Creator<SimpleRoomData>() {
        @Override
        public SimpleRoomData createFromParcel(Parcel source) {
            return new SimpleRoomData(source);
        }

        @Override
        public SimpleRoomData[] newArray(int size) {
            return new SimpleRoomData[size];
        }
    };


    //声音房间的id和封面
    public static class VocalRoomInfo {
        @SerializedName("vocalRoomId ")
        public String vocalRoomId;
        @SerializedName("vocalRoomCover")
        public String vocalRoomCover;

        /**
         * Sets both values directly. Unlike the outer class, this holder has no no-argument
         * constructor and no Parcel support.
         */
        public VocalRoomInfo(String vocalRoomId, String vocalRoomCover) {
            this.vocalRoomId = vocalRoomId;
            this.vocalRoomCover = vocalRoomCover;
        }
    }
}
