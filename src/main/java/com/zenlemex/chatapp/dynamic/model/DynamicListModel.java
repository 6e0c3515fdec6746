package com.zenlemex.chatapp.dynamic.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The pictures of a user's latest moments. */
public class DynamicListModel {
    @SerializedName("list")
    private List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }
}
