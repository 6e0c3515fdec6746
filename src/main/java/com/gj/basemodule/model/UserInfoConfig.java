package com.gj.basemodule.model;

import android.content.Context;

import com.gj.basemodule.BaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The logged-in user's info, as the server's "my info" answer gives it, kept across starts.
 */
public class UserInfoConfig {
    private static final Gson GSON = new Gson();
    private static UserInfoConfig instance;

    @SerializedName("uid")
    public String id;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;

    /** 1 male, 2 female. */
    @SerializedName("sex")
    public int sex;

    /** True once the user has filled in the profile after registering. */
    @SerializedName("updateInfo")
    public boolean updateInfo;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("recordMobile")
    public boolean recordMobile;

    public String bindedMobile;

    /** The user's family ("0" or empty: none). */
    @SerializedName("fid")
    public String fid;

    public static synchronized UserInfoConfig getInstance() {
        if (instance == null) {
            String json = BaseApp.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("info", null);
            instance = json != null ? GSON.fromJson(json, UserInfoConfig.class) : new UserInfoConfig();
        }
        return instance;
    }

    /** Takes what the server's answer gives of the logged-in user's info. */
    public static synchronized void update(UserInfoConfig info) {
        JsonObject merged = GSON.toJsonTree(getInstance()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(info).getAsJsonObject().entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        instance = GSON.fromJson(merged, UserInfoConfig.class);
        instance.save();
    }

    public boolean isFemale() {
        return sex == 2;
    }

    public void updateUserId(String id) {
        this.id = id;
        save();
    }

    public void updateMobile(String mobile) {
        this.mobile = mobile;
        save();
    }

    public void updateRecordMobile(boolean recordMobile) {
        this.recordMobile = recordMobile;
        save();
    }

    private void save() {
        BaseApp.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("info", GSON.toJson(this)).apply();
    }
}
