/*
 * Gson fills it from the answer by field name, and it travels between screens as a Parcel. It has
 * no public constructor, so instances come from Gson or from CREATOR, which reads url and then
 * duration in the order writeToParcel writes them.
 */
package com.zenlemex.chatapp.record.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A recorded voice introduction: its address and length in seconds. */
public class AudioUrlsBean implements Parcelable {
    @SerializedName("url")
    private String url;

    @SerializedName("duration")
    private int duration;

    protected AudioUrlsBean(Parcel in) {
        url = in.readString();
        duration = in.readInt();
    }

    /**
     * Only the length has a getter here; url has none.
     */
    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioUrlsBean> CREATOR = new Creator<AudioUrlsBean>() {
        @Override
        public AudioUrlsBean createFromParcel(Parcel in) {
            return new AudioUrlsBean(in);
        }

        @Override
        public AudioUrlsBean[] newArray(int size) {
            return new AudioUrlsBean[size];
        }
    };
}
