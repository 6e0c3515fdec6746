package com.gj.rong.activity;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.db.model.IMUserInfo;

/** The one-to-one chat opened over a voice room, which closes with the room. */
public class RongBottomConversationActivity extends RongConversationActivity {

    public static void start(Activity activity, IMUserInfo userInfo) {
        activity.startActivity(new Intent(activity, RongBottomConversationActivity.class)
                .putExtra(EXTRA_TARGET_ID, userInfo.uid)
                .putExtra(EXTRA_NICKNAME, userInfo.nickname)
                .putExtra(EXTRA_HEAD_PIC, userInfo.headPic));
    }
}
