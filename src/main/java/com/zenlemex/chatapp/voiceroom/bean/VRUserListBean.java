package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A page of one of a voice room's user lists, with the room's mic settings. */
public class VRUserListBean {
    @SerializedName("list")
    public List<VRUserBean> list = new ArrayList<>();
    @SerializedName("micPos")
    public int micPos;
    @SerializedName("enterMicMode")
    public int enterMicMode;
}
