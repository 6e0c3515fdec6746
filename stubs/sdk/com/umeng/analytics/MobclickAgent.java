/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics), an outside analytics service that no
 * registry serves: events are written to the log and go nowhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
