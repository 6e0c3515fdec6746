package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The sender or receiver that a gift's banner shows. */
public class GiftBannerUserInfo implements Parcelable {
    @SerializedName("uid")
    public String uid;

    public GiftBannerUserInfo() {
    }

    protected GiftBannerUserInfo(Parcel in) {
        uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
