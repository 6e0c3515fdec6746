/*
 * Stand-in for a debug log SDK that no registry serves: its lines go to the system log.
 */
package com.debug.log;

import android.util.Log;

public class LogPrinter {
    public static void print(String message) {
        Log.d("LogPrinter", message);
    }
}
