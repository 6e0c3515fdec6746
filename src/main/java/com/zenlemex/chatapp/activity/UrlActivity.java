package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/** A web page of the app. */
public class UrlActivity extends Activity {
    private static final String EXTRA_URL = "extra_url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, UrlActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens web pages of the app. */
    public static class UrlLauncher {
        /** Opens the url; fullScreen: without the page's title bar (this page has none). */
        public static void launch(Context context, String url, boolean fullScreen) {
            start(context, url);
        }
    }

    public static void open(Activity activity, String url) {
        start(activity, url);
    }

    /**
     * Opens the page for a result. The page's title options (here whether it shows a title bar)
     * change nothing on this plain page, which has none.
     */
    public static void startForResult(Activity activity, String url, boolean showTitle, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UrlActivity.class).putExtra(EXTRA_URL, url), requestCode);
    }

    /** As {@link #startForResult}, with one more title option (an immersive title bar). */
    public static void startWithOptions(Activity activity, String url, boolean showTitle, int requestCode, boolean immersive) {
        startForResult(activity, url, showTitle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
