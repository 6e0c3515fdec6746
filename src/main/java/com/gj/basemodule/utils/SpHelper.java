/*
 * Reads a string from the app's default shared preferences, returning an empty string when the key
 * is absent.
 */
package com.gj.basemodule.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's default shared preferences. */
public class SpHelper {
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
