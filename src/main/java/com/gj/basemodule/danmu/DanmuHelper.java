package com.gj.basemodule.danmu;

import android.content.Context;

import com.zenlemex.chatapp.activity.UrlActivity;

public class DanmuHelper {

    /** Opens the web page at url. */
    public static void show(Context context, String url) {
        UrlActivity.start(context, url);
    }
}
