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
 * What this device keeps for the logged-in user: the activity popups already shown, those of
 * today (forgotten the next day) and those ever shown.
 */
public class AppLocalConfig {
    private static final AppLocalConfig INSTANCE = new AppLocalConfig();

    public static AppLocalConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("app_local_config_" + UserInfoConfig.getInstance().id, Context.MODE_PRIVATE);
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
        String ids = prefs().getString(key, "");
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split("\n")));
    }

    private void write(String key, List<String> ids) {
        prefs().edit().putString(key, String.join("\n", ids)).apply();
    }
}
