package com.zenlemex.chatapp.mine.setting;

import android.app.Activity;
import android.content.Intent;

/**
 * The beauty settings.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class SenseBeautySettingsActivity extends Activity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SenseBeautySettingsActivity.class));
    }
}
