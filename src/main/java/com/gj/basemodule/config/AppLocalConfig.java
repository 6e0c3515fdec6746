package com.gj.basemodule.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;

/** What this device keeps of the user's pages: the video speed dating state and its description. */
public class AppLocalConfig {
    private static AppLocalConfig instance;

    public static synchronized AppLocalConfig getInstance() {
        if (instance == null) {
            instance = new AppLocalConfig();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("app_local_config", Context.MODE_PRIVATE);
    }

    /** 1 while video speed dating matches (it goes on when its page is left), else 0. */
    public int getSpeedDatingState() {
        return prefs().getInt("speedDatingState", 0);
    }

    public void setSpeedDatingState(int state) {
        prefs().edit().putInt("speedDatingState", state).apply();
    }

    /** True the first time only: the speed dating description opens by itself once. */
    public boolean shouldShowSpeedDatingDesc() {
        boolean show = !prefs().getBoolean("speedDatingDescShown", false);
        prefs().edit().putBoolean("speedDatingDescShown", true).apply();
        return show;
    }
}
