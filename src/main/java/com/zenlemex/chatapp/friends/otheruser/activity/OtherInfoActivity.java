package com.zenlemex.chatapp.friends.otheruser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** Another user's profile, for the user of the extra USER_ID. */
public class OtherInfoActivity extends BaseMFragmentActivity {
    public static final String USER_ID = "USER_ID";

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, OtherInfoActivity.class).putExtra(USER_ID, uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
