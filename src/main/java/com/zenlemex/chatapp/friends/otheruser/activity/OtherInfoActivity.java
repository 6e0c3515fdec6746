package com.zenlemex.chatapp.friends.otheruser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.otheruser.fragment.OtherUserFragment;

/**
 * Another user's profile, for the user of the extra USER_ID (the route "/chat/OtherInfoActivity"
 * passes it the same way): the page of {@link OtherUserFragment}.
 */
public class OtherInfoActivity extends BaseMFragmentActivity {
    public static final String USER_ID = "USER_ID";

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, OtherInfoActivity.class).putExtra(USER_ID, uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, OtherUserFragment.newInstance(getIntent().getStringExtra(USER_ID), 0))
                    .commit();
        }
    }
}
