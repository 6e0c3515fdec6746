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

    @SerializedName("age")
    public int age;

    public int getAge() {
        return age;
    }

    /** 0: no VIP; 1 monthly, 2 seasonal, 3 yearly. */
    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("recordMobile")
    public boolean recordMobile;

    public String bindedMobile;

    /** The user's own family (its IM group id); "0" or empty for none. */
    @SerializedName("fid")
    public String fid = "0";

    /** The family group visited as a guest. */
    public String guestFid = "";

    /** 1 when the family group's messages are not notified. */
    @SerializedName("hideFamilyNotify")
    public int hideFamilyNotify;

    @SerializedName("isRealPersonAuth")
    public boolean isRealPersonAuth;

    /*
     * The beauty panel's choices, kept on this device under their own keys: transient, so neither
     * the server's info nor its merge in update() touches them; each new instance reads them back.
     */
    /** The beauty menu: 0 reset, 1 natural, 2 big eyes and slim face, 3 custom. */
    public transient int senseMenuIndex = sensePrefs().getInt("senseMenuIndex", 3);
    /** The chosen filter's index in SenseFilterData's list (0: the original picture). */
    public transient int senseFilter = sensePrefs().getInt("senseFilter", 0);
    /** The chosen filter's strength, 0..100. */
    public transient int senseFilterValue = sensePrefs().getInt("senseFilterValue", 0);
    /** The chosen filter's model file, null for the original picture. */
    public transient String senseFilterModel = sensePrefs().getString("senseFilterModel", null);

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

    /** Whether the group is the user's own family. */
    public boolean isFid(String groupId) {
        return groupId != null && groupId.equals(fid);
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

    public void updateSenseMenuIndex(int index) {
        this.senseMenuIndex = index;
        sensePrefs().edit().putInt("senseMenuIndex", index).apply();
    }

    public void updateSenseFilter(int index, int value, String model) {
        this.senseFilter = index;
        this.senseFilterValue = value;
        this.senseFilterModel = model;
        sensePrefs().edit().putInt("senseFilter", index).putInt("senseFilterValue", value)
                .putString("senseFilterModel", model).apply();
    }

    private static android.content.SharedPreferences sensePrefs() {
        return BaseApp.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private void save() {
        BaseApp.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("info", GSON.toJson(this)).apply();
    }
}
