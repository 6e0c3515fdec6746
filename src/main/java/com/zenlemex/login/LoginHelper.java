package com.zenlemex.login;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.config.AnalyticsConfig;

/** Sends a visitor to the login screen before what needs a logged-in user. */
public class LoginHelper {

    /** True (and the login screen opens) when no user is logged in. */
    public static boolean needLogin(Activity activity) {
        if (AnalyticsConfig.getInstance().loggedIn) {
            return false;
        }
        ARouter.getInstance().build("/login/LoginActivity").navigation(activity);
        return true;
    }
}
