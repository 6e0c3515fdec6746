package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

/** A tag of a profile (a personality or an interest). */
public class Tag {
    @SerializedName("name")
    public String name;
}
