/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics), which no registry serves: an event is
 * written to the system log instead of being reported.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
