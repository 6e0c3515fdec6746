package com.zenlemex.chatapp.dynamic.model;

import java.util.List;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/** A user as the moments show them: their wealth and charm levels, and the pictures of their latest moments. */
public class DynamicListModel {
    private int wealthLevel;
    private int charmLevel;

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    /** Whether the user has reached any wealth or charm level. */
    public boolean hasLevel() {
        return wealthLevel > 0 || charmLevel > 0;
    }

    @SerializedName("list")
    private List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }
}
