package com.zenlemex.chatapp.match.activity;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** Video speed dating, with a user to date (empty: any). Its content is not part of this build. */
public class VideoSpeedDatingActivity extends BaseMFragmentActivity {
    public static final String EXTRA_UID = "uid";

    public static void start(Activity activity, String uid, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoSpeedDatingActivity.class).putExtra(EXTRA_UID, uid), requestCode);
    }
}
