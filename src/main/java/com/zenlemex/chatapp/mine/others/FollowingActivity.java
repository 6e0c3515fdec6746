package com.zenlemex.chatapp.mine.others;

import android.app.Activity;
import android.content.Intent;

/**
 * The users that a user follows.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class FollowingActivity extends Activity {
    /** isMine: the list is the logged-in user's own. */
    public static void startForResult(Activity activity, String userId, boolean isMine, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FollowingActivity.class).putExtra("USER_ID", userId), requestCode);
    }
}
