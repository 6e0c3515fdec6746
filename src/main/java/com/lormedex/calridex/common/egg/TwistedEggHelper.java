package com.lormedex.calridex.common.egg;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The twisted egg (lucky draw) game: the screen that hosts it. */
public class TwistedEggHelper {
    private static WeakReference<Activity> host = new WeakReference<>(null);

    public static void init(Activity activity) {
        host = new WeakReference<>(activity);
    }
}
