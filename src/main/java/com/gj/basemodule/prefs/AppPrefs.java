/*
 * Keeps small values across app starts in the "app_prefs" preferences file, through one shared
 * instance; the login state is not stored here but read from AnalyticsConfig.
 */
package com.gj.basemodule.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.config.AnalyticsConfig;

/** Small things the app keeps across starts. */
public class AppPrefs {
    private static final AppPrefs INSTANCE = new AppPrefs();

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return AnalyticsConfig.getInstance().loggedIn;
    }

    /** The last voice message recorded. */
    public void setLastVoicePath(String path) {
        // apply() saves in the background, so a later read sees the new path at once even before
        // the disk write ends.
        prefs().edit().putString("lastVoicePath", path).apply();
    }
}
