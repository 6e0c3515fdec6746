package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer of the can-create check: the title and cover of the user's last room to start from,
 * whether CP rooms may be made (cpStatus 1) and of which type the last room was, and the tips.
 */
public class VRCheckBean implements Serializable {
    @SerializedName("title")
    public String title = "";
    @SerializedName("cover")
    public String cover = "";
    @SerializedName("tips")
    public String tips = "";
    @SerializedName("cpStatus")
    public int cpStatus;
    @SerializedName("roomType")
    public int roomType;
    @SerializedName("proportion")
    public String proportion = "";
}
