package com.zenlemex.chatapp.friends.otheruser.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * A user's profile (the user in the "USER_ID" extra).
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class OtherInfoActivity extends Activity {
    public static void start(Activity activity, String userId) {
        activity.startActivity(new Intent(activity, OtherInfoActivity.class).putExtra("USER_ID", userId));
    }
}
