package com.zenlemex.login.model;

import com.google.gson.annotations.SerializedName;

/** A popup (banner) that the server asks a screen to show. */
public class PopupDataModel {
    @SerializedName("popupId")
    public String popupId;

    /** How often it shows: 1 once a day, 2 once ever, 3 once a start. */
    @SerializedName("frequency")
    public int frequency;

    /** The picture it shows, and the page a tap on it opens (see PageJumpHelper). */
    @SerializedName("image")
    public String image;
    @SerializedName("url")
    public String url;
}
