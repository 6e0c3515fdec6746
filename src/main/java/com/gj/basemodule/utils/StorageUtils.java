package com.gj.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;

/** Switches that the app keeps in its local storage. */
public class StorageUtils {

    private static SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("storage_utils", Context.MODE_PRIVATE);
    }

    /** Whether starting a live show is offered. */
    public static boolean isLiveEnabled() {
        return prefs().getBoolean("liveEnabled", false);
    }

    /** Whether QQ login is hidden. */
    public static boolean isHideQqLogin() {
        return prefs().getBoolean("hideQqLogin", false);
    }

    /** Whether a denied permission only gets a toast instead of the dialog to the settings. */
    public static boolean shouldToastOnly() {
        return prefs().getBoolean("toastOnly", false);
    }

    /** Whether a denied storage permission only gets a toast instead of the dialog. */
    public static boolean shouldToastOnDenied() {
        return prefs().getBoolean("toastOnDenied", false);
    }
}
