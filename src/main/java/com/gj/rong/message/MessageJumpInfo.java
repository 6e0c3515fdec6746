/*
 * Gson reads the two link fields from a message's jumps list, and Parcelable lets the same object
 * be written to a Parcel and rebuilt from it.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Where a <jump> link in a message's text leads. */
public class MessageJumpInfo implements Parcelable {
    @SerializedName("jumpKey")
    public String jumpKey;

    @SerializedName("uid")
    public String uid;

    public MessageJumpInfo() {
    }

    /**
     * Reads in the order writeToParcel writes, jumpKey then uid; changing the order on one side
     * only swaps the two values.
     */
    protected MessageJumpInfo(Parcel in) {
        jumpKey = in.readString();
        uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpKey);
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this field when reading them back from a Parcel.
     */
    public static final Creator<MessageJumpInfo> CREATOR = new Creator<MessageJumpInfo>() {
        @Override
        public MessageJumpInfo createFromParcel(Parcel in) {
            return new MessageJumpInfo(in);
        }

        @Override
        public MessageJumpInfo[] newArray(int size) {
            return new MessageJumpInfo[size];
        }
    };
}
