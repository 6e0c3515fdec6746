/*
 * Holds an effect's media and size as Gson parses them, passed between components as a Parcelable
 * that is written and read in the same order: androidEffect, image, width, height.
 */
package com.gj.basemodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** An effect that a name, title or entry shows: an animation file or a still image, with its size. */
public class UniteEffectData implements Parcelable {
    @SerializedName("androidEffect")
    public String androidEffect;
    @SerializedName("image")
    public String image;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    public UniteEffectData() {
    }

    public String getAndroidEffect() {
        return androidEffect;
    }

    public String getImage() {
        return image;
    }

    /**
     * Must read in the order writeToParcel writes, and each string comes back as written, null
     * included.
     */
    protected UniteEffectData(Parcel in) {
        androidEffect = in.readString();
        image = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * flags is not used, and every field is written unconditionally.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(androidEffect);
        dest.writeString(image);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances, and arrays of them, through CREATOR.
     */
    public static final Creator<UniteEffectData> CREATOR = new Creator<UniteEffectData>() {
        @Override
        public UniteEffectData createFromParcel(Parcel in) {
            return new UniteEffectData(in);
        }

        @Override
        public UniteEffectData[] newArray(int size) {
            return new UniteEffectData[size];
        }
    };
}
