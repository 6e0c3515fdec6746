package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A page of a bestie or relation list. */
public class VRBestieListBean {
    @SerializedName("list")
    public List<CpUserInfoBean> list = new ArrayList<>();
}
