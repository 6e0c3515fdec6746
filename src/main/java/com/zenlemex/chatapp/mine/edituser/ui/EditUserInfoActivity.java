package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentUtils;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.mine.edituser.presenter.EditUserInfoPresenter;

/**
 * Editing my profile (route "/chat/EditUserInfoActivity"): {@link EditUserInfoFragment} with its
 * presenter. Its result is RESULT_OK once something was changed.
 */
public class EditUserInfoActivity extends BaseMFragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditUserInfoActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditUserInfoActivity.class), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // a fragment restored with the activity gets a new presenter too, before its views exist
        EditUserInfoFragment fragment = (EditUserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
        if (fragment == null) {
            fragment = EditUserInfoFragment.newInstance();
            FragmentUtils.placeFragment(getSupportFragmentManager(), fragment, R.id.flFragmentContainer);
        }
        new EditUserInfoPresenter(fragment);
    }
}
