package com.zenlemex.chatapp.friends.otheruser.activity;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.model.BaseInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * All of a user's base info. The screen's own work is not part of this build; it keeps what it was
 * opened with.
 */
public class OtherBaseInfoActivity extends BaseMFragmentActivity {
    public static final String EXTRA_BASE_INFO = "baseInfo";

    public static void start(Activity activity, List<BaseInfoModel> baseInfo) {
        activity.startActivity(new Intent(activity, OtherBaseInfoActivity.class)
                .putExtra(EXTRA_BASE_INFO, baseInfo == null ? new ArrayList<>() : new ArrayList<>(baseInfo)));
    }
}
