package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.login.LoginPageManager;

/**
 * The base of the login screens: builds the screen in order (layout, views, binding mode,
 * listeners, data), and calls {@link #onStateChanged()} when the network comes back, so that a
 * request that failed for want of it can be sent again.
 */
public abstract class LoginBaseActivity extends BaseMFragmentActivity {
    /** What the screen is waiting for (4: a code request); 0 when nothing is pending. */
    protected int requestState;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isConnected() && !isInitialStickyBroadcast()) {
                onStateChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoginPageManager.getInstance().add(this);
        super.onCreate(savedInstanceState);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected int getLayoutRes() {
        return getLayoutId();
    }

    @Override
    protected void initWidgets() {
        initViews();
        setupBindingViews();
    }

    @Override
    protected void setEventsListeners() {
        setListeners();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        LoginPageManager.getInstance().remove(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /** Sets the views up for binding a number instead of logging in. */
    public void setupBindingViews() {
    }

    protected abstract void setListeners();

    @Override
    protected abstract void initData(Bundle savedInstanceState);

    /** The network came back. */
    public void onStateChanged() {
    }

    protected void startForResult(Class<? extends Activity> cls, int requestCode, Bundle extras, Bundle options) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode, options);
    }
}
