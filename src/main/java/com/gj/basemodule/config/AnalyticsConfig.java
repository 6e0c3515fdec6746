package com.gj.basemodule.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;

/** Flags about the user's state that the app keeps across starts. */
public class AnalyticsConfig {
    private static AnalyticsConfig instance;

    /** Whether a user is logged in. */
    public boolean loggedIn;

    public static synchronized AnalyticsConfig getInstance() {
        if (instance == null) {
            instance = new AnalyticsConfig();
            instance.loggedIn = instance.prefs().getBoolean("loggedIn", false);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("analytics_config", Context.MODE_PRIVATE);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        prefs().edit().putBoolean("loggedIn", loggedIn).apply();
    }

    /** Whether the red package was taken on this device. */
    public boolean isRedPackageReceived(String id) {
        return prefs().getBoolean("redPackage_" + id, false);
    }

    public void setRedPackageReceived(String id) {
        prefs().edit().putBoolean("redPackage_" + id, true).apply();
    }

    /** When the anti-fraud hint was last inserted into a chat (ms). */
    public long getFraudHintTime() {
        return prefs().getLong("fraudHintTime", 0);
    }

    public void setFraudHintTime(long time) {
        prefs().edit().putLong("fraudHintTime", time).apply();
    }
}
