package com.zenlemex.chatapp.mine.others;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

/**
 * The users a user follows (isSelf: the viewer's own list). The list's own work is not part of this
 * build; the screen keeps what it was opened with.
 */
public class FollowingActivity extends BaseMFragmentActivity {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_IS_SELF = "isSelf";

    public static void start(Activity activity, String userId, boolean isSelf, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FollowingActivity.class)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_IS_SELF, isSelf), requestCode);
    }
}
