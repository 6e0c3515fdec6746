/*
 * Carries one effect string through a Parcel; the Parcel constructor reads fields in the order
 * writeToParcel writes them, so a field added to one needs the same place in the other.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The mount (entry vehicle) a room notice shows for a user. */
public class MountData implements Parcelable {
    @SerializedName("effect")
    public String effect;

    public MountData() {
    }

    protected MountData(Parcel in) {
        effect = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(effect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays.
     */
    public static final Creator<MountData> CREATOR = new Creator<MountData>() {
        @Override
        public MountData createFromParcel(Parcel in) {
            return new MountData(in);
        }

        @Override
        public MountData[] newArray(int size) {
            return new MountData[size];
        }
    };
}
