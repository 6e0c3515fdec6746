package com.gj.basemodule.utils;

import java.util.Calendar;
import java.util.Locale;

public class TimeFormatter {
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /** Whether the time (ms) lies within the last day. */
    public static boolean isRecent(long millis) {
        return System.currentTimeMillis() - millis < DAY_MS;
    }

    /** A duration in seconds as "mm:ss" (or "h:mm:ss" from an hour on). */
    public static String formatDuration(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A time (ms) in the pattern. */
    public static String format(long millis, String pattern) {
        return DateUtils.format(millis, pattern);
    }

    /** A message time (ms) for a list: the time today, "昨天" yesterday, else the date. */
    public static String format(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return DateUtils.format(millis, DateUtils.TIME_PATTERN);
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        return DateUtils.format(millis, Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd");
    }
}
