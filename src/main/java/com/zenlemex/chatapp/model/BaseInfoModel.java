package com.zenlemex.chatapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** My base info: items such as the height, each with its options and the one chosen. */
public class BaseInfoModel {
    /** An item chosen on a single picker. */
    public static final int TYPE_SINGLE = 1;
    /** The region, chosen on the division picker; its option's value is "provinceId,cityId". */
    public static final int TYPE_DIVISION = 2;

    /** One option of an item: the value sent to the server, the text shown. */
    public static class Options implements Parcelable {
        @SerializedName("value")
        public String value;

        @SerializedName("option")
        public String option;

        public Options(String value, String option) {
            this.value = value;
            this.option = option;
        }

        protected Options(Parcel in) {
            value = in.readString();
            option = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(option);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }

    /** One item: its key and title, how it is chosen, its options and the chosen one (or null). */
    public static class BaseInfo implements Parcelable {
        @SerializedName("key")
        public String key;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public int type = TYPE_SINGLE;

        @SerializedName("options")
        public List<Options> options = new ArrayList<>();

        @SerializedName("selectOptions")
        public Options selectOptions;

        public BaseInfo() {
        }

        protected BaseInfo(Parcel in) {
            key = in.readString();
            title = in.readString();
            type = in.readInt();
            options = in.createTypedArrayList(Options.CREATOR);
            selectOptions = in.readParcelable(Options.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(title);
            dest.writeInt(type);
            dest.writeTypedList(options);
            dest.writeParcelable(selectOptions, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BaseInfo> CREATOR = new Creator<BaseInfo>() {
            @Override
            public BaseInfo createFromParcel(Parcel in) {
                return new BaseInfo(in);
            }

            @Override
            public BaseInfo[] newArray(int size) {
                return new BaseInfo[size];
            }
        };
    }
}
