/*
 * Tells a room whether to show its game button. Gson reads the flag from the server's showGame
 * field, and it is passed between components as a one-byte Parcelable.
 */
package com.gj.basemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Which buttons a room shows. */
public class RoomButtonConfig implements Parcelable {
    @SerializedName("showGame")
    public boolean showGame;

    public RoomButtonConfig() {
    }

    protected RoomButtonConfig(Parcel in) {
        // Reads the single byte that writeToParcel writes, and any non-zero value means true.
        showGame = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showGame ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomButtonConfig> CREATOR = new Creator<RoomButtonConfig>() {
        @Override
        public RoomButtonConfig createFromParcel(Parcel in) {
            return new RoomButtonConfig(in);
        }

        @Override
        public RoomButtonConfig[] newArray(int size) {
            return new RoomButtonConfig[size];
        }
    };
}
