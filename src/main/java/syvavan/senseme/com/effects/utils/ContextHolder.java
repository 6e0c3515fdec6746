package syvavan.senseme.com.effects.utils;

import android.content.Context;

import tv.zenlemex.core.util.UiUtils;

/**
 * The effects module's context, and whether SenseTime's licence was accepted by the last check
 * (STLicenseUtils).
 */
public final class ContextHolder {
    private static Context sContext;
    private static volatile boolean sCheckLicenseSuccess;

    private ContextHolder() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to init, else the application's. */
    public static Context getContext() {
        return sContext != null ? sContext : UiUtils.getContext();
    }

    public static boolean isCheckLicenseSuccess() {
        return sCheckLicenseSuccess;
    }

    public static void setCheckLicenseSuccess(boolean success) {
        sCheckLicenseSuccess = success;
    }
}
