package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** The treasure users. Its content is not part of this build. */
public class TreasureUsersActivity extends BaseMFragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TreasureUsersActivity.class));
    }
}
