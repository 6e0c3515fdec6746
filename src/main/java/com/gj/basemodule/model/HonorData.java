/*
 * Carries honour display data that Gson fills from the server's JSON and that is passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.gj.basemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The honour a user or family wears: its icon. */
public class HonorData implements Parcelable {
    @SerializedName("honorIcon")
    private String honorIcon;

    /** The honour level's icon, how far the level is (progress of target), and whether it is the top one. */
    @SerializedName("icon")
    public String icon;
    @SerializedName("maxLevel")
    public boolean maxLevel;
    @SerializedName("target")
    public int target;
    @SerializedName("progress")
    public int progress;

    public String getHonorIcon() {
        return honorIcon;
    }

    public HonorData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: honorIcon, icon, maxLevel, target,
     * progress. Reordering either side shifts every later value.
     */
    protected HonorData(Parcel in) {
        honorIcon = in.readString();
        icon = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        maxLevel = in.readByte() != 0;
        target = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(honorIcon);
        dest.writeString(icon);
        dest.writeByte((byte) (maxLevel ? 1 : 0));
        dest.writeInt(target);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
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
