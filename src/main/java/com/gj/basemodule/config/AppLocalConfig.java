package com.gj.basemodule.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.model.UserInfoConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What this device keeps of the user's pages: the video speed dating state and its description;
 * and for the logged-in user the activity popups already shown, those of today (forgotten the
 * next day) and those ever shown.
 */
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

    private SharedPreferences userPrefs() {
        return BaseApp.appContext.getSharedPreferences("app_local_config_" + UserInfoConfig.getInstance().id, Context.MODE_PRIVATE);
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

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public List<String> getActivityDialogDayShown() {
        return read("activityDialogDayShown_" + today());
    }

    public void saveActivityDialogDayShown(List<String> ids) {
        write("activityDialogDayShown_" + today(), ids);
    }

    public List<String> getActivityDialogShown() {
        return read("activityDialogShown");
    }

    public void saveActivityDialogShown(List<String> ids) {
        write("activityDialogShown", ids);
    }

    private List<String> read(String key) {
        String ids = userPrefs().getString(key, "");
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split("\n")));
    }

    private void write(String key, List<String> ids) {
        userPrefs().edit().putString(key, String.join("\n", ids)).apply();
    }
}
