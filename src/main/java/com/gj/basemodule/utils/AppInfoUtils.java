package com.gj.basemodule.utils;

import android.content.pm.PackageManager;

import com.gj.basemodule.BaseApp;

public class AppInfoUtils {

    public static String getVersionName() {
        try {
            return BaseApp.appContext.getPackageManager().getPackageInfo(BaseApp.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
