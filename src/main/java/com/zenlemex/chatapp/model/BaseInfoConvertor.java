package com.zenlemex.chatapp.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Turns my base info as the server gives it into the items that the app shows and edits. */
public class BaseInfoConvertor {
    private static final Gson GSON = new Gson();

    /** Each item with its options and its chosen option merged in; a new list, empty for none. */
    public static ArrayList<BaseInfoModel.BaseInfo> merge(JsonArray baseInfo) {
        if (baseInfo == null) {
            return new ArrayList<>();
        }
        return GSON.fromJson(baseInfo, new TypeToken<ArrayList<BaseInfoModel.BaseInfo>>() {
        }.getType());
    }
}
