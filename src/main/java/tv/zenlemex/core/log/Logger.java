package tv.zenlemex.core.log;

import android.util.Log;

/** The app's tagged log. */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    /** An error line when error is true, else an info line. */
    public static void log(String tag, String message, boolean error) {
        if (error) {
            error(tag, message);
        } else {
            info(tag, message);
        }
    }
}
