/*
 * Reads the CHANNEL entry from the app's manifest meta-data as a string, returning an empty string
 * when it is missing or the app info cannot be loaded.
 */
package com.gj.basemodule.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /** The distribution channel, from the manifest's "CHANNEL" meta-data. */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf also handles meta-data stored as a number; a numeric channel 1001
                // comes back as "1001".
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
