package tv.zenlemex.core.log;

import android.util.Log;

/** Tagged log lines. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** With keep, the line also goes to the app's log file (see {@link Logger}). */
    public static void debug(String tag, String message, boolean keep) {
        Logger.debug(tag, message, keep);
    }

    public static void info(String tag, String message, boolean keep) {
        Logger.info(tag, message, keep);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
