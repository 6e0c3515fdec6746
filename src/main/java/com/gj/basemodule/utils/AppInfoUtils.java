/*
 * Reads the installed app's version name and version code from the PackageManager, falling back to
 * an empty string or 0 when the package lookup fails.
 */
package com.gj.basemodule.utils;

import android.content.pm.PackageManager;

import com.gj.basemodule.BaseApp;

public class AppInfoUtils {

    public static String getVersionName() {
        try {
            // This uses BaseApp.appContext, so that field must be set first; getVersionCode takes
            // its context from the caller instead.
            return BaseApp.appContext.getPackageManager().getPackageInfo(BaseApp.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The installed version's code (0 when it cannot be read). */
    public static int getVersionCode(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
