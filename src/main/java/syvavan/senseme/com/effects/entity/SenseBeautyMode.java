/*
 * Wraps a list of BeautyItem objects so it can be passed as an Android Parcelable; both
 * constructors start the list empty and callers fill the public field directly.
 */
package syvavan.senseme.com.effects.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import syvavan.senseme.com.effects.view.BeautyItem;

public class SenseBeautyMode implements Parcelable {
    public List<BeautyItem> beautyItemList;
    public SenseBeautyMode() {
        beautyItemList = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected SenseBeautyMode(Parcel in) {
        beautyItemList = new ArrayList<>();
    }

    /**
     * Required by Parcelable: createFromParcel goes through the protected Parcel constructor, and
     * newArray sizes arrays for the framework.
     */
    public static final Creator<SenseBeautyMode> CREATOR = new Creator<SenseBeautyMode>() {
        @Override
        public SenseBeautyMode createFromParcel(Parcel in) {
            return new SenseBeautyMode(in);
        }

        @Override
        public SenseBeautyMode[] newArray(int size) {
            return new SenseBeautyMode[size];
        }
    };
}
