package com.zenlemex.chatapp.mine.edituser.ui;

import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.FragmentUtils;
import com.yidui.jiaoyouba.R;

/**
 * Real-person verification: its start ({@link RealVerifyFragment}), or once the user is verified
 * (isTPAuth 2) its done page ({@link RealVerifyOverFragment}).
 */
public class RealVerifyActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentUtils.placeFragment(getSupportFragmentManager(), UserInfoConfig.getInstance().isTPAuth == 2
                    ? RealVerifyOverFragment.newInstance() : RealVerifyFragment.newInstance(), R.id.flFragmentContainer);
        }
    }
}
