/*
 * Every public entry point maps a level and an optional keep flag onto the private write, which
 * always prints to logcat at that priority; the two-argument forms pass keep = false. Only a kept
 * line, and only once BaseApp.appContext is set, also lands in the file, stamped with the local
 * time. The long and short names at one level behave the same.
 */
package tv.zenlemex.core.log;

import android.util.Log;

import com.gj.basemodule.BaseApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's tagged log. A line logged with keep = true is also appended to the app's log file
 * (files/logs/app.log), which outlives the process.
 */
public final class Logger {
    /**
     * No instances; every method is static.
     */
    private Logger() {
    }

    public static void v(String tag, String message) {
        write(Log.VERBOSE, tag, message, false);
    }

    public static void v(String tag, String message, boolean keep) {
        write(Log.VERBOSE, tag, message, keep);
    }

    public static void verbose(String tag, String message, boolean keep) {
        write(Log.VERBOSE, tag, message, keep);
    }

    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message, false);
    }

    public static void d(String tag, String message, boolean keep) {
        write(Log.DEBUG, tag, message, keep);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, false);
    }

    public static void debug(String tag, String message, boolean keep) {
        write(Log.DEBUG, tag, message, keep);
    }

    public static void i(String tag, String message) {
        write(Log.INFO, tag, message, false);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, false);
    }

    public static void info(String tag, String message, boolean keep) {
        write(Log.INFO, tag, message, keep);
    }

    public static void log(String tag, String message) {
        write(Log.INFO, tag, message, false);
    }

    public static void log(String tag, String message, boolean keep) {
        write(Log.INFO, tag, message, keep);
    }

    public static void w(String tag, String message) {
        write(Log.WARN, tag, message, false);
    }

    public static void w(String tag, String message, boolean keep) {
        write(Log.WARN, tag, message, keep);
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, tag, message, false);
    }

    public static void warn(String tag, String message, boolean keep) {
        write(Log.WARN, tag, message, keep);
    }

    public static void e(String tag, String message) {
        write(Log.ERROR, tag, message, false);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, false);
    }

    public static void error(String tag, String message, boolean keep) {
        write(Log.ERROR, tag, message, keep);
    }

    /**
     * Shared body of all the level methods; priority is one of the android.util.Log constants they
     * pass in.
     */
    private static void write(int priority, String tag, String message, boolean keep) {
        // String.valueOf turns a null message into the text null before it reaches logcat.
        Log.println(priority, tag, String.valueOf(message));
        // Lines logged before the application context is set skip the file silently, even with
        // keep.
        if (keep && BaseApp.appContext != null) {
            File dir = new File(BaseApp.appContext.getFilesDir(), "logs");
            // The result is ignored: an existing folder returns false here, and a folder that
            // cannot be made surfaces as the IOException below.
            dir.mkdirs();
            // The true flag appends, so the file keeps growing across runs; the writer is closed
            // after each line.
            try (FileWriter out = new FileWriter(new File(dir, "app.log"), true)) {
                // Locale.US keeps the stamp's digits ASCII whatever the device's locale, and a new
                // SimpleDateFormat per line means no format object is shared between threads.
                out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                        + " " + tag + ": " + message + "\n");
            } catch (IOException ignored) {
                // the log file is best effort; logcat has the line
            }
        }
    }
}
