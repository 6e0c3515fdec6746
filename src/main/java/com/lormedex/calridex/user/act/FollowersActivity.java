package com.lormedex.calridex.user.act;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

/**
 * The users who follow a user (isSelf: the viewer's own followers). The list's own work is not
 * part of this build; the screen keeps what it was opened with.
 */
public class FollowersActivity extends BaseMFragmentActivity {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_IS_SELF = "isSelf";

    public static void start(Activity activity, String userId, boolean isSelf, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FollowersActivity.class)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_IS_SELF, isSelf), requestCode);
    }
}
