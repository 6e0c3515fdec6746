/*
 * Stand-in for a crash reporting SDK (a service that is not part of this build): a reported
 * problem goes to the system log.
 */
package com.crash.report;

import android.util.Log;

public class CrashReporter {
    public static void report(Throwable throwable, String message) {
        Log.e("CrashReporter", message, throwable);
    }
}
