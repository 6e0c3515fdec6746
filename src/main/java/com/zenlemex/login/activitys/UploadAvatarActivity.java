/*
 * Shows the avatar guide in a single fragment container and attaches a new presenter to that
 * fragment each time the screen's data is set up.
 */
package com.zenlemex.login.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentUtils;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.fragments.ChatGuideUploadAvatarFragment;
import com.zenlemex.chatapp.presenter.AvatarUploadPresenter;

/** The guide to upload an avatar: {@link ChatGuideUploadAvatarFragment} with its presenter. */
public class UploadAvatarActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UploadAvatarActivity.class);
        // A start from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // the platform refuses to start the activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ChatGuideUploadAvatarFragment fragment = (ChatGuideUploadAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
        // After recreation the fragment is restored into the container, so a new one is made only
        // when none is there. The presenter is made anew in both cases.
        if (fragment == null) {
            fragment = ChatGuideUploadAvatarFragment.newInstance();
            FragmentUtils.placeFragment(getSupportFragmentManager(), fragment, R.id.flFragmentContainer);
        }
        new AvatarUploadPresenter(fragment);
    }
}
