/*
 * Holds a family's detail for display. The object is built from a server response and can be
 * passed between Android components as a Parcelable. adapterFromModel copies the fields of a
 * FamilyDetailResponse into a new instance. writeToParcel and the Parcel constructor then
 * serialize and restore it, and CREATOR is what Android uses to rebuild instances from a Parcel.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, because
 * a Parcel carries no field names.
 */
package com.zenlemex.chatapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.model.response.FamilyDetailResponse;

import java.util.List;

public class FamilyDetailWrapModel implements Parcelable {
    @SerializedName("family")
    public FamilyCreateResponse family;
    @SerializedName("applyMaxId")
    public int applyMaxId;
    @SerializedName("canEditLogo")
    public boolean canEditLogo;
    @SerializedName("canEditAnn")
    public boolean canEditAnn;
    @SerializedName("limitNum")
    public int limitNum;
    @SerializedName("totalNum")
    public int totalNum;
    @SerializedName("logoAlert")
    public String logoAlert;
    @SerializedName("annAlert")
    public String annAlert;
    @SerializedName("identity")
    public int identity;
    @SerializedName("list")
    public List<FamilyMemberModel> list;
    @SerializedName("kickTimes")
    public int kickTimes;

    /**
     * Android looks this static field up by name when unparcelling. createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<FamilyDetailWrapModel> CREATOR = new Creator<FamilyDetailWrapModel>() {
        @Override
        public FamilyDetailWrapModel createFromParcel(Parcel in) {
            return new FamilyDetailWrapModel(in);
        }

        @Override
        public FamilyDetailWrapModel[] newArray(int size) {
            return new FamilyDetailWrapModel[size];
        }
    };

    public FamilyDetailWrapModel() {

    }

    /**
     * Reads in the same sequence writeToParcel writes: family first, then applyMaxId, the two
     * booleans as one byte each, the two counts, the two alert strings and identity. Swapping any
     * two reads would shift every later value.
     */
    protected FamilyDetailWrapModel(Parcel in) {
        family = in.readParcelable(FamilyCreateResponse.class.getClassLoader());
        applyMaxId = in.readInt();
        canEditLogo = in.readByte() != 0;
        canEditAnn = in.readByte() != 0;
        limitNum = in.readInt();
        totalNum = in.readInt();
        logoAlert = in.readString();
        annAlert = in.readString();
        identity = in.readInt();
    }

    /**
     * Copies field by field with no conversion, so list is the same reference the response holds.
     * A null model throws NullPointerException at the first field access.
     */
    public static FamilyDetailWrapModel adapterFromModel(FamilyDetailResponse model) {
        FamilyDetailWrapModel fdwm = new FamilyDetailWrapModel();
        fdwm.family = model.family;
        fdwm.applyMaxId = model.applyMaxId;
        fdwm.canEditLogo = model.canEditLogo;
        fdwm.canEditAnn = model.canEditAnn;
        fdwm.limitNum = model.limitNum;
        fdwm.totalNum = model.totalNum;
        fdwm.logoAlert = model.logoAlert;
        fdwm.annAlert = model.annAlert;
        fdwm.identity = model.identity;
        fdwm.list = model.list;
        fdwm.kickTimes = model.kickTimes;
        return fdwm;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(family, flags);
        dest.writeInt(applyMaxId);
        // Booleans travel as a 1 or 0 byte, which the constructor turns back into a boolean with
        // != 0.
        dest.writeByte((byte) (canEditLogo ? 1 : 0));
        dest.writeByte((byte) (canEditAnn ? 1 : 0));
        dest.writeInt(limitNum);
        dest.writeInt(totalNum);
        dest.writeString(logoAlert);
        dest.writeString(annAlert);
        dest.writeInt(identity);
    }
}
