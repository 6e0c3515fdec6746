package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A room in the voice room list; its id is the log id that entering it takes. */
public class VRListBean {
    @SerializedName("id")
    public String id = "";
    @SerializedName("title")
    public String title = "";
    @SerializedName("cover")
    public String cover = "";
    @SerializedName("onlineNum")
    public int onlineNum;
}
