package com.gj.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Texts that the app keeps by key in its local storage. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("preference_utils", Context.MODE_PRIVATE);
    }

    /** The text kept under the key, null when none is. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
