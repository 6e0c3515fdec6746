package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/** A GIF of the chat's GIF panel. */
public class GifModel {
    @SerializedName("url")
    public String url;
    @SerializedName("hot")
    public boolean hot;
}
