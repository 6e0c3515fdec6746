package com.zenlemex.login;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.config.AnalyticsConfig;

/** Guards what only a logged-in user may do. */
public class LoginHelper {

    /** True, with the login screen opened, when no user is logged in. */
    public static boolean needLogin(Context context) {
        if (AnalyticsConfig.getInstance().loggedIn) {
            return false;
        }
        ARouter.getInstance().build("/login/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
        return true;
    }
}
