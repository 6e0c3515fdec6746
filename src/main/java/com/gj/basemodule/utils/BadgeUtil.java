/*
 * Broadcasts a badge-count update with the count, the package name and, when available, the launch
 * activity's class name, for launchers that listen for it.
 */
package com.gj.basemodule.utils;

import android.content.Context;
import android.content.Intent;

/** The launcher icon's badge: the launchers that read the badge broadcast show the count. */
public class BadgeUtil {
    public static void setBadgeCount(int count, Context context) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launcher != null && launcher.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
