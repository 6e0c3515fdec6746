/*
 * Stand-in for the ChinaPay payment SDK's Utils (com.chinapay.mobilepayment), which no registry
 * serves; the app calls only its guard against a second tap: true within 500 ms of the last tap
 * that it let through.
 */
package com.chinapay.mobilepayment.utils;

import android.os.SystemClock;

public class Utils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
