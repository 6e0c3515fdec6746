package com.zenlemex.login;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.config.AnalyticsConfig;

/** What a visitor (no user logged in) may not do leads to the login screen. */
public class LoginHelper {

    /** True when no user is logged in: then the login screen is opened and the caller stops. */
    public static boolean needLogin(Activity activity) {
        if (AnalyticsConfig.getInstance().loggedIn) {
            return false;
        }
        ARouter.getInstance().build("/login/LoginActivity").navigation(activity);
        return true;
    }
}
