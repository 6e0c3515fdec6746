/*
 * Gson builds it from the family answers, and as a Parcelable it passes between screens inside a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * Equality and hash rest on fid alone, so lists and sets treat two copies of one family as the
 * same even when their counts differ.
 */
package com.zenlemex.chatapp.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A family as the square and the detail give it. Two of them are equal when their fid is.
 */
public class FamilyCreateResponse implements Parcelable {
    @SerializedName("fid")
    public String fid;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    /** The number of members. */
    @SerializedName("pNum")
    public int pNum;
    @SerializedName("limitNum")
    public int limitNum;
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("familyFrame")
    public String familyFrame;
    /** Whether the viewer is a member. */
    @SerializedName("inFamily")
    public boolean inFamily;
    @SerializedName("isFull")
    public boolean isFull;

    /**
     * The Android runtime looks up CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<FamilyCreateResponse> CREATOR = new Creator<FamilyCreateResponse>() {
        @Override
        public FamilyCreateResponse createFromParcel(Parcel in) {
            return new FamilyCreateResponse(in);
        }

        @Override
        public FamilyCreateResponse[] newArray(int size) {
            return new FamilyCreateResponse[size];
        }
    };

    public FamilyCreateResponse() {
    }

    protected FamilyCreateResponse(Parcel in) {
        fid = in.readString();
        name = in.readString();
        logo = in.readString();
        pNum = in.readInt();
        limitNum = in.readInt();
        familyMedal = in.readString();
        familyFrame = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        inFamily = in.readByte() != 0;
        isFull = in.readByte() != 0;
    }

    /**
     * Any new field must be written here and read back in the constructor at the same position, or
     * every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fid);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeInt(pNum);
        dest.writeInt(limitNum);
        dest.writeString(familyMedal);
        dest.writeString(familyFrame);
        dest.writeByte((byte) (inFamily ? 1 : 0));
        dest.writeByte((byte) (isFull ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects whose fid is null are equal, because Objects.equals treats two nulls as
        // equal.
        return o instanceof FamilyCreateResponse && java.util.Objects.equals(fid, ((FamilyCreateResponse) o).fid);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(fid);
    }
}
