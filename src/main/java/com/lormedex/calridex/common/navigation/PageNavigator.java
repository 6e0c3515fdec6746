package com.lormedex.calridex.common.navigation;

import android.app.Activity;

import com.gj.basemodule.common.WebConstants;
import com.zenlemex.chatapp.activity.UrlActivity;

/** Opens the app's fixed pages. */
public class PageNavigator {

    /** The page on how to tell and avoid fraud. */
    public static void openBilkTips(Activity activity) {
        UrlActivity.start(activity, WebConstants.getFullWebMDomain(WebConstants.BILK_TIPS));
    }
}
