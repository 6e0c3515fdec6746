package com.gj.basemodule.common;

import android.util.Log;

/**
 * Operation events (the analytics the app reports). The analytics service is not part of this
 * build, so each event is written to the log.
 */
public class OperationHelper {

    public static OperationHelper build() {
        return new OperationHelper();
    }

    public void onEvent(String event) {
        Log.i("Operation", event);
    }

    /** An event about another user (whose page, album or video the user looks at). */
    public void onTargetUserEvent(String event, String targetUserId) {
        Log.i("Operation", event + " target=" + targetUserId);
    }
}
