package com.gj.rong.utils;

import android.content.Context;

import com.gj.basemodule.utils.TimeFormatter;

public class TimeUtils {

    /** Whether two times (ms) lie more than gap (ms) apart, so the later row shows its time. */
    public static boolean isOverInterval(long time, long lastTime, long gap) {
        return Math.abs(time - lastTime) > gap;
    }

    public static boolean isOverInterval(long time, long lastTime, int gap) {
        return isOverInterval(time, lastTime, (long) gap);
    }

    /** A message's time (ms) for its row. */
    public static String formatTime(long time, Context context) {
        return TimeFormatter.format(time);
    }
}
