package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * The users who like me.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class WhoLikeMeActivity extends Activity {
    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
