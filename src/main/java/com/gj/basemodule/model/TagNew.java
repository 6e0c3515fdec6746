/*
 * Groups the interest tags that Gson parses from the server into five lists by kind, and a kind
 * missing from the JSON stays null.
 */
package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The interest tags by kind. */
public class TagNew {
    @SerializedName("sport")
    public List<Tag> sport;

    @SerializedName("music")
    public List<Tag> music;

    @SerializedName("food")
    public List<Tag> food;

    @SerializedName("movie")
    public List<Tag> movie;

    @SerializedName("travel")
    public List<Tag> travel;
}
