/*
 * Holds a room user's display data: identity, avatar, family decorations, title effect, honor
 * icon, nickname colour and wealth level. Gson fills it from JSON. Alternatively, the two static
 * factories build the current user's own entry from the UserInfoConfig singleton plus room data.
 * Only the fields up to micStatus cross a Parcel, so familyName, titleEffect, honorIcon,
 * nicknameColor and wealthLevel are null or 0 on a copy read back from a Parcel. isIncomplete
 * checks whether the two key identity fields are present.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.basemodule.model.UniteEffectData;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.room.RoomCosmeticsHolder;
import com.gj.rong.room.model.SimpleRoomData;
import com.google.gson.annotations.SerializedName;

public class SimpleUserInfo implements Parcelable {

    @SerializedName("uid")
    public String uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;

    @SerializedName("sex")
    public int sex;

    @SerializedName("age")
    public int age;

    @SerializedName("isOwner")
    public boolean isOwner;

    @SerializedName("identity")
    public int identity;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

    @SerializedName("micStatus")
    public int micStatus;

    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("familyMedal")
    public String familyMedal;

    @SerializedName("familyName")
    public String familyName;


    @SerializedName("titleEffect")
    public UniteEffectData titleEffect;

    /**
     * 房间荣誉勋章图标
     **/
    @SerializedName("honorIcon")
    public String honorIcon;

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
     * Used by Gson and by both factory methods, which fill fields after construction.
     */
    public SimpleUserInfo() {
    }

    /**
     * Sets only uid, nickname and headPic; every other field keeps its default of 0, false or
     * null.
     */
    public SimpleUserInfo(String uid, String nickname, String headPic) {
        this.uid = uid;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    @Override
    public String toString() {
        return "SimpleUserInfo{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", isOwner=" + isOwner +
                ", identity=" + identity +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", familyFrame='" + familyFrame + '\'' +
                ", familyMedal='" + familyMedal + '\'' +
                '}';
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a user with uid "" or a null nickname counts
     * as incomplete.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(uid) || TextUtils.isEmpty(nickname);
    }

    /**
     * Reads age, headPic, nickname, sex and uid from UserInfoConfig.getInstance() and takes the
     * room role values from the arguments. Family frame and medal come from the cosmetics manager.
     * Room-specific display fields are copied only when simpleRoomData is given.
     */
    public static SimpleUserInfo createOwnInfo(UserInfoConfig userInfo, boolean isOwner, int identity, int vipLevel, int mbId, SimpleRoomData simpleRoomData) {
        SimpleUserInfo info = new SimpleUserInfo();
        info.age = UserInfoConfig.getInstance().getAge();
        info.headPic = UserInfoConfig.getInstance().headPic;
        info.nickname = UserInfoConfig.getInstance().nickname;
        info.sex = UserInfoConfig.getInstance().sex;
        info.uid = UserInfoConfig.getInstance().id;
        info.isOwner = isOwner;
        info.identity = identity;
        // A missing room gives familyName "" rather than null.
        info.familyName = simpleRoomData == null ? "" : simpleRoomData.familyName;
        info.vipLevel = vipLevel;
        info.mbId = mbId;
        // Frame and medal come from the shared cosmetics manager, not from simpleRoomData.
        info.familyFrame = RoomCosmeticsHolder.CosmeticsManager.getInstance().getFamilyFrame();
        info.familyMedal = RoomCosmeticsHolder.CosmeticsManager.getInstance().getFamilyMedal();
        // When simpleRoomData is non-null, its honorData must also be non-null, because
        // getHonorIcon is called on it directly. Without a room, titleEffect, honorIcon and
        // nicknameColor stay null and wealthLevel stays 0.
        if (simpleRoomData != null) {
            info.titleEffect = simpleRoomData.titleEffect;
            info.honorIcon = simpleRoomData.honorData.getHonorIcon();
            info.nicknameColor = simpleRoomData.nicknameColor;
            info.wealthLevel = simpleRoomData.wealthLevel;
        }
        return info;
    }

    /**
     * Same as createOwnInfo except that mbId, familyFrame and familyMedal are not set, so they
     * stay 0 and null. The same honorData rule applies when simpleRoomData is given.
     */
    public static SimpleUserInfo createOwnInfoBasic(UserInfoConfig userInfo, boolean isOwner, int identity,
                                                    int vipLevel,
                                                    SimpleRoomData simpleRoomData) {
        SimpleUserInfo info = new SimpleUserInfo();
        info.age = UserInfoConfig.getInstance().getAge();
        info.headPic = UserInfoConfig.getInstance().headPic;
        info.nickname = UserInfoConfig.getInstance().nickname;
        info.sex = UserInfoConfig.getInstance().sex;
        info.uid = UserInfoConfig.getInstance().id;
        info.familyName = simpleRoomData == null ? "" : simpleRoomData.familyName;
        info.isOwner = isOwner;
        info.identity = identity;
        info.vipLevel = vipLevel;
        if (simpleRoomData != null) {
            info.titleEffect = simpleRoomData.titleEffect;
            info.honorIcon = simpleRoomData.honorData.getHonorIcon();
            info.nicknameColor = simpleRoomData.nicknameColor;
            info.wealthLevel = simpleRoomData.wealthLevel;
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve fields in a fixed order that the Parcel constructor mirrors. Adding a
     * parcelled field means appending it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        dest.writeInt(this.identity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeString(this.familyFrame);
        dest.writeString(this.familyMedal);
        dest.writeInt(this.micStatus);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; fields not written keep their
     * defaults.
     */
    protected SimpleUserInfo(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.isOwner = in.readByte() != 0;
        this.identity = in.readInt();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.familyFrame = in.readString();
        this.familyMedal = in.readString();
        this.micStatus = in.readInt();
    }

    public static final Creator<SimpleUserInfo> CREATOR = new Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel source) {
            return new SimpleUserInfo(source);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };
}
