package com.zenlemex.chatapp.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.base.BaseMFragmentActivity;

/** The app's start page: it goes on to the login entry. */
public class ChatWelcomeActivity extends BaseMFragmentActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        ARouter.getInstance().build("/login/LoginActivity").navigation(this);
        finish();
    }
}
