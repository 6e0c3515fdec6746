package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.login.model.PopupDataModel;

import java.util.ArrayList;
import java.util.List;

/** A page of the voice room list, with how the rooms' numbers show and the popups to show. */
public class VRListResponse {
    @SerializedName("list")
    public List<VRListBean> list = new ArrayList<>();
    @SerializedName("hasMore")
    public boolean hasMore;
    @SerializedName("showNumType")
    public int showNumType = 2;
    @SerializedName("popupList")
    public List<PopupDataModel> popupList = new ArrayList<>();
}
