package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * The confirmation of the photo for real-person verification (its path in the "pic_path" extra).
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class RealVerifyConfirmActivity extends Activity {
    public static void start(Activity activity, String picPath) {
        activity.startActivity(new Intent(activity, RealVerifyConfirmActivity.class).putExtra("pic_path", picPath));
    }
}
