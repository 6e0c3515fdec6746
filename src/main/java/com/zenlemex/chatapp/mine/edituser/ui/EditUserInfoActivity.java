package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** Editing the user's own profile; the editing itself is not part of this build. */
public class EditUserInfoActivity extends BaseMFragmentActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditUserInfoActivity.class));
    }
}
