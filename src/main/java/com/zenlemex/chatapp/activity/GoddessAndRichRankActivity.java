package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** The ranks of goddesses and of the rich. Its content is not part of this build. */
public class GoddessAndRichRankActivity extends BaseMFragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GoddessAndRichRankActivity.class));
    }
}
