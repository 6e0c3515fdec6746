/*
 * Gson fills these public fields from a gift message's JSON. Id, counts and price are kept as
 * text, not numbers, so any sum or comparison needs them parsed first.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The gift that a gift message carries. */
public class GiftInfo {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("num")
    public String num;

    @SerializedName("comboNum")
    public String comboNum;

    @SerializedName("price")
    public String price;

    @SerializedName("imgPreview")
    public String imgPreview;

    @SerializedName("androidEffect")
    public String androidEffect;

    @SerializedName("androidVapEffect")
    public String androidVapEffect;

    /** Further effects played after the gift's own. */
    @SerializedName("androidEmperorEffect")
    public List<String> androidEmperorEffect;

    /**
     * Zero when the key is absent, since Gson leaves primitive fields at their default.
     */
    @SerializedName("showType")
    public int showType;
}
