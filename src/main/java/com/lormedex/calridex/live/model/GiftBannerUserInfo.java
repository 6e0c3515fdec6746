/*
 * Holds one user named in a gift banner. Gson fills it from the JSON keys in the annotations, and
 * it is passed between components as a Parcelable.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A user that a gift's banner names: the title the banner gives them, their nickname and head. */
public class GiftBannerUserInfo implements Parcelable {
    @SerializedName("uid")
    private String uid;
    @SerializedName("name")
    private String name;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headPic")
    private String headPic;

    public GiftBannerUserInfo() {
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them. Any added or
     * reordered field must change in both places, or values land in the wrong fields.
     */
    protected GiftBannerUserInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        nickname = in.readString();
        headPic = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(headPic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a parcel; the framework looks this
     * field up by the name CREATOR.
     */
    public static final Creator<GiftBannerUserInfo> CREATOR = new Creator<GiftBannerUserInfo>() {
        @Override
        public GiftBannerUserInfo createFromParcel(Parcel in) {
            return new GiftBannerUserInfo(in);
        }

        @Override
        public GiftBannerUserInfo[] newArray(int size) {
            return new GiftBannerUserInfo[size];
        }
    };
}
