package com.gj.basemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The honour a user or family wears: its icon. */
public class HonorData implements Parcelable {
    @SerializedName("honorIcon")
    private String honorIcon;

    public String getHonorIcon() {
        return honorIcon;
    }

    public HonorData() {
    }

    protected HonorData(Parcel in) {
        honorIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(honorIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HonorData> CREATOR = new Creator<HonorData>() {
        @Override
        public HonorData createFromParcel(Parcel in) {
            return new HonorData(in);
        }

        @Override
        public HonorData[] newArray(int size) {
            return new HonorData[size];
        }
    };
}
