package com.zenlemex.chatapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenlemex.chatapp.activity.UrlActivity;

/** Opens a page named by an address: a web address in the web page, else the app's route. */
public class PageJumpHelper {
    public static void open(Context context, String page) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        if (page.startsWith("http://") || page.startsWith("https://")) {
            UrlActivity.start(context, page);
        } else {
            ARouter.getInstance().build(page).navigation(context);
        }
    }
}
