package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;

/**
 * Binding a phone number; a bound number is told by a {@link PhoneBoundEvent} on the event bus.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class PhoneBindActivity extends Activity {
    /** Posted once a number is bound. */
    public static class PhoneBoundEvent {
    }

    /** realNameVerified: whether the user passed real-name verification. */
    public static void start(Activity activity, boolean realNameVerified) {
        activity.startActivity(new Intent(activity, PhoneBindActivity.class).putExtra("real_name_verified", realNameVerified));
    }
}
