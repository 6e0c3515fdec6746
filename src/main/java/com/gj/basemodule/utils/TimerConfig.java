package com.gj.basemodule.utils;

/** How often the app's timer runs its task. */
public class TimerConfig {
    /** A minute, in milliseconds. */
    public static long getInterval() {
        return 60_000L;
    }
}
