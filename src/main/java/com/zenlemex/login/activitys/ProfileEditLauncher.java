package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;

/** Opens the profile that a new user fills in, for a result (RESULT_OK once it is saved). */
public class ProfileEditLauncher {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, InitInfoActivity.class), requestCode);
    }
}
