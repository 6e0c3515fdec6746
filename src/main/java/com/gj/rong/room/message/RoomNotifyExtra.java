/*
 * Holds the extra data carried inside an in-room notification message, filled by Gson from the
 * JSON keys named in each @SerializedName. The public no-argument constructor lets Gson build
 * instances. writeToParcel, the Parcel constructor and CREATOR let an instance be passed through a
 * Parcel. Only the seven fields from uid through jumps travel through a Parcel, and toString
 * prints the same seven. Every other field of a copy read back from a Parcel keeps its Java
 * default (null, 0).
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.gift.SweetCPData;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.model.UserBrief;
import com.gj.rong.model.GiftInfo2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 房间内通知消息内部的extra数据
 */
public class RoomNotifyExtra implements Parcelable {
    /**
     * No-argument constructor for Gson; every field starts at null or 0 until JSON fills it.
     */
    public RoomNotifyExtra() {
    }

    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("messageType")
    public int messageType;
    @SerializedName("content")
    public String content;
    @SerializedName("rpContent")
    public String rpContent;
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;
    @SerializedName("mount")
    public MountData mount;

    @SerializedName("text")
    public String text;
    @SerializedName("familyRole")
    public int familyRole;
    public int chestStatus; //起始宝箱任务状态

    @SerializedName("age")
    public int age;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("position")
    public int position;
    @SerializedName("sex")
    public int sex;

    @SerializedName("sweetCP")
    public SweetCPData sweetCP;

    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("micStatus")
    public int micStatus;
    @SerializedName("micNum")
    public int micNum;
    @SerializedName("honorIcon")
    public String honorIcon;
    @SerializedName("wealthLevel")
    public int wealthLevel;

    @SerializedName("gift")
    public GiftInfo2 gift;
    @SerializedName("msg")
    public String msg;
    @SerializedName("fromUser")
    public UserBrief fromUser;
    @SerializedName("toUser")
    public UserBrief toUser;
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("action")
    public String action;
    @SerializedName("vocalRoomId")
    public String vocalRoomId;
    @SerializedName("fromMsg")
    public String fromMsg;
    @SerializedName("toMsg")
    public String toMsg;
    @SerializedName("relation")
    public String relation;

    @SerializedName("logId")
    public int logId;
    @SerializedName("giftIcon")
    public String giftIcon; //礼物icon
    @SerializedName("giftCoin")
    public String giftCoin;
    @SerializedName("giftName")
    public String giftName; //礼物名称
    @SerializedName("framePic")
    public String framePic; //头像框
    @SerializedName("maxTaskId")
    public String maxTaskId;
    @SerializedName("androidFrame")
    public String androidFrame;

    /**
     * The Parcelable contract looks up this static field to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<RoomNotifyExtra> CREATOR = new Creator<RoomNotifyExtra>() {
        @Override
        public RoomNotifyExtra createFromParcel(Parcel source) {
            return new RoomNotifyExtra(source);
        }

        @Override
        public RoomNotifyExtra[] newArray(int size) {
            return new RoomNotifyExtra[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so reordering or adding a field on one side only shifts every later value. The MountData
     * class loader lets the nested Parcelable class be found when mount is read.
     */
    protected RoomNotifyExtra(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.messageType = in.readInt();
        this.content = in.readString();
        this.rpContent = in.readString();
        this.mount = in.readParcelable(MountData.class.getClassLoader());
        this.jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
    }

    @Override
    public String toString() {
        return "RoomNotifyExtra{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", rpContent='" + rpContent + '\'' +
                ", mount=" + mount +
                ", jumps=" + jumps +
                '}';
    }

    /**
     * Returns 0 because no parcelled field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven parcelled fields in a fixed order. A null mount is written as a null marker
     * and read back as null. A null jumps list is written as a -1 length, which
     * createTypedArrayList turns back into null rather than an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeInt(this.messageType);
        dest.writeString(this.content);
        dest.writeString(this.rpContent);
        dest.writeParcelable(this.mount, flags);
        // jumps is written last and read last, after mount; both sides must keep that order.
        dest.writeTypedList(this.jumps);
    }
}
