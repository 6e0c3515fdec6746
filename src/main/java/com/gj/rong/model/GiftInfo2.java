/*
 * Gson fills these text fields from a room notice's gift JSON. Unlike GiftInfo it has no id or
 * counts, but it adds an icon and a gift box's name and image.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** The gift a room notice tells of. */
public class GiftInfo2 {
    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String icon;

    @SerializedName("price")
    public String price;

    @SerializedName("imgPreview")
    public String imgPreview;

    @SerializedName("androidEffect")
    public String androidEffect;

    @SerializedName("androidVapEffect")
    public String androidVapEffect;

    @SerializedName("giftBoxName")
    public String giftBoxName;

    @SerializedName("giftBoxImg")
    public String giftBoxImg;
}
