/*
 * Represents a member of a room, filled by Gson and exposed to the rest of the app through
 * RoomMemberBase. getDisplayName returns nickname, and both getUserId and getChatId return uid.
 * Equality and hashing use uid alone, so members with the same uid collapse into one entry in sets
 * and map keys. Only the fields from uid through identity cross a Parcel. The decoration fields
 * and isAll are lost on a parcelled copy.
 */
package com.gj.rong.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.room.keydelete.RoomMemberBase;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class RoomMember extends RoomMemberBase implements Parcelable {

    private boolean isAll;

    @SerializedName("uid")
    private String uid;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headPic")
    private String headPic;

    /**
     * Stored as an int here, unlike the boolean isOwner in SimpleUserInfo and SimpleRoomData.
     */
    @SerializedName("isOwner")
    private int isOwner;

    @SerializedName("age")
    private int age;

    @SerializedName("sex")
    private int sex;

    @SerializedName("signature")
    private String signature;

    @SerializedName("identity")
    public int identity;

    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("familyMedal")
    public String familyMedal;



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

    public RoomMember() {
    }

    /**
     * Sets only the identity fields; the rest keep 0 or null.
     */
    public RoomMember(String uid, String nickname, String headPicUrl) {
        this.uid = uid;
        this.nickname = nickname;
        this.headPic = headPicUrl;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight fields; the Parcel constructor must read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        dest.writeInt(this.isOwner);
        dest.writeInt(this.age);
        dest.writeInt(this.sex);
        dest.writeString(this.signature);
        dest.writeInt(this.identity);
    }

    /**
     * Mirrors writeToParcel's order; familyFrame, familyMedal, honorIcon, nicknameColor and
     * wealthLevel stay null or 0.
     */
    protected RoomMember(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        this.isOwner = in.readInt();
        this.age = in.readInt();
        this.sex = in.readInt();
        this.signature = in.readString();
        this.identity = in.readInt();
    }

    public static final Creator<RoomMember> CREATOR = new Creator<RoomMember>() {
        @Override
        public RoomMember createFromParcel(Parcel source) {
            return new RoomMember(source);
        }

        @Override
        public RoomMember[] newArray(int size) {
            return new RoomMember[size];
        }
    };

    @Override
    @NotNull
    public String getDisplayName() {
        return nickname;
    }

    @Override
    @NotNull
    public String getUserId() {
        return uid;
    }

    /**
     * Returns the same uid as getUserId.
     */
    @Override
    @NotNull
    public String getChatId() {
        return uid;
    }

    /**
     * Two members are equal when their classes match exactly and their uids are equal. A subclass
     * instance never equals a RoomMember. uid must be non-null here, or the call throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomMember member = (RoomMember) o;

        return uid.equals(member.uid);

    }

    /**
     * Hashes uid only, consistent with equals; a null uid throws here too.
     */
    @Override
    public int hashCode() {
        return uid.hashCode();
    }
}
