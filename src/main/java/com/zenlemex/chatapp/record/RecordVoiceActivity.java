package com.zenlemex.chatapp.record;

import android.app.Activity;
import android.content.Intent;

/**
 * Recording my voice introduction.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class RecordVoiceActivity extends Activity {
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RecordVoiceActivity.class), requestCode);
    }
}
