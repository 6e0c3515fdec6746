package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

/** A user action reported to the stat server: "pfm" (performance) or "stat". */
public class UserAction {
    @SerializedName("type")
    public String type;
}
