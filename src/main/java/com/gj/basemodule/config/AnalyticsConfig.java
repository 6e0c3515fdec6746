package com.gj.basemodule.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;

/** Flags about the user's state that the app keeps across starts. */
public class AnalyticsConfig {
    private static AnalyticsConfig instance;

    /** Whether user actions are reported to the stat server. */
    public boolean enabled = true;

    /** Whether a user is logged in. */
    public boolean loggedIn;

    /** Set once the kept flags have been read. */
    public boolean initialized;

    public static synchronized AnalyticsConfig getInstance() {
        if (instance == null) {
            instance = new AnalyticsConfig();
            instance.loggedIn = instance.prefs().getBoolean("loggedIn", false);
            instance.initialized = true;
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("analytics_config", Context.MODE_PRIVATE);
    }

    /** Whether the fraud warning was shown since the app started. */
    public transient boolean preventFraudShown;
    /** A female user's video speed dating: 1 on, -1 interrupted by leaving the app, 0 off. */
    private transient int videoSpeedStatus;

    public int getVideoSpeedStatus() {
        return videoSpeedStatus;
    }

    public void setVideoSpeedStatus(int status) {
        videoSpeedStatus = status;
    }

    /** The quiz is offered once. */
    public boolean shouldShowQuiz() {
        if (prefs().getBoolean("quizShown", false)) {
            return false;
        }
        prefs().edit().putBoolean("quizShown", true).apply();
        return true;
    }

    /** The fraud warning shows on the message tab until it was seen once. */
    public boolean needShowPreventFraud() {
        return !prefs().getBoolean("preventFraudSeen", false);
    }

    public void setPreventFraudSeen() {
        prefs().edit().putBoolean("preventFraudSeen", true).apply();
    }

    /** Notes that the location permission was asked for. */
    public void markLocationRequested() {
        prefs().edit().putBoolean("locationRequested", true).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        prefs().edit().putBoolean("loggedIn", loggedIn).apply();
    }

    /** Whether the users of common hobbies were shown to this user already. */
    public boolean hasShownCommonHobbies() {
        return prefs().getBoolean("commonHobbiesShown", false);
    }

    /** Whether the red package was taken on this device. */
    public boolean isRedPackageReceived(String id) {
        return prefs().getBoolean("redPackage_" + id, false);
    }

    /** Whether the tip on a user's page that points at the call button is still to be shown. */
    public boolean shouldShowCallTip() {
        return !prefs().getBoolean("callTipShown", false);
    }

    /** The call tip has been seen (tapped, or the call button used): it is not shown again. */
    public void setCallTipShown() {
        prefs().edit().putBoolean("callTipShown", true).apply();
    }

    /** Whether the dress-up entry of my page shows its red dot (something new to dress up in). */
    public boolean hasDressUpRedDot() {
        return prefs().getBoolean("dressUpRedDot", false);
    }

    public void setDressUpRedDot(boolean show) {
        prefs().edit().putBoolean("dressUpRedDot", show).apply();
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

    /** Whether the card of all tasks completed was shown (it shows once). */
    public boolean hasShownTaskCompleted() {
        return prefs().getBoolean("taskCompletedShown", false);
    }

    public void markTaskCompletedShown() {
        prefs().edit().putBoolean("taskCompletedShown", true).apply();
    }
}
