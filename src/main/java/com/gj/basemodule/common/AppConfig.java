package com.gj.basemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;
import com.google.gson.annotations.SerializedName;

/**
 * The app's configuration from the server ("/app/getConfig"), and what the app remembers of the
 * last login.
 */
public class AppConfig {
    private static AppConfig instance = new AppConfig();

    /** 1: the agreement checkbox starts unchecked; 0: logging in means consent. */
    @SerializedName("agreementType")
    public int agreementType;

    /** Whether one-click login is offered. */
    @SerializedName("jiguangLogin")
    public boolean jiguangLogin;

    /** Review mode: the app hides what it must not show while an app store reviews it. */
    @SerializedName("isCheckMode")
    public boolean isCheckMode;

    /** Whether this build is the channel that shows no beans. */
    @SerializedName("isKsChannel")
    public boolean isKsChannel;

    /** The avatar upload tips (HTML). */
    @SerializedName("uploadMsg")
    public String uploadMsg = "";

    /** The smallest avatar, "width,height". */
    @SerializedName("headPicSize")
    public String headPicSize = "0,0";

    /** Mourning days: the main tabs are drawn in grey. */
    @SerializedName("blackBg")
    public boolean blackBg;

    /** Whether the friends tab's recommend page shows the users' videos. */
    @SerializedName("showVideoInList")
    public boolean showVideoInList;

    /** The sample photos of real-person verification, for men and for women. */
    @SerializedName("authPic_1")
    public String authPic_1;

    @SerializedName("authPic_2")
    public String authPic_2;

    /** The licence check's last result, kept for the configurations that the server sends later. */
    private static volatile boolean beautyType;

    /** Whether the SenseTime beauty effects are offered: set by the licence check, not the server. */
    public transient boolean useSenseBeauty = beautyType;

    /** A warning the gift panel runs along its top instead of its own tips. */
    @SerializedName("treatWarnning")
    public TreatWarning _treatWarnning;

    /** Whether the bag holds gifts the user has not looked at yet. */
    public transient boolean sp_guard_new_tip;

    public static class TreatWarning {
        @SerializedName("content")
        public String content;
    }

    /** Whether the main screen shows its dynamic tab. */
    @SerializedName("showDynamic")
    public boolean showDynamic;

    /** Where the welcome advert leads: its kind (see JumpHelper) and address. */
    @SerializedName("adPicJumpType")
    public int adPicJumpType;
    @SerializedName("adPicJumpAddr")
    public String adPicJumpAddr;

    public boolean showDynamicModel() {
        return showDynamic;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /** Takes the server's configuration, with the licence check's last result. */
    public static synchronized void update(AppConfig config) {
        config.useSenseBeauty = beautyType;
        instance = config;
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

    /** Takes the licence check's result: true only when SenseTime's licence was accepted. */
    public void updateBeautyType(boolean useSenseBeauty) {
        synchronized (AppConfig.class) {
            beautyType = useSenseBeauty;
            instance.useSenseBeauty = useSenseBeauty;
        }
    }

    /** Marks whether the bag holds gifts not looked at yet. */
    public void setHasNewPkgGift(boolean hasNew) {
        sp_guard_new_tip = hasNew;
    }

    private SharedPreferences lastLogin() {
        return BaseApp.appContext.getSharedPreferences("last_login", Context.MODE_PRIVATE);
    }

    public void updateLastLoginUserNickname(String nickname) {
        lastLogin().edit().putString("nickname", nickname).apply();
    }

    public void updateLastLoginUserAvatar(String avatar) {
        lastLogin().edit().putString("avatar", avatar).apply();
    }

    /** The way of the last login (70: phone and code). */
    public void updateLastLoginUserPlatform(int platform) {
        lastLogin().edit().putInt("platform", platform).apply();
    }
}
