package com.gj.basemodule.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The base of the app's screens: the layout of {@link #getLayoutRes()} (none when 0), then
 * initMembers, initWidgets, setEventsListeners and initData; the activity itself as mActivity, a
 * loading dialog, delayed work that ends with the screen, and activity results handed on to the
 * screen's fragments.
 */
public class BaseMFragmentActivity extends AppCompatActivity {
    /** The request code of the lists a screen opens for a result (followers, following). */
    public static final int REQUEST_CODE = 1001;
    /** The request code of the web pages a screen opens for a result. */
    public static final int urlFlag = 1002;
    protected final String TAG = getClass().getSimpleName();
    protected BaseMFragmentActivity mActivity;
    /** This screen, as the context of what it opens. */
    protected BaseMFragmentActivity context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        context = this;
        super.onCreate(savedInstanceState);
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        initMembers();
        initWidgets();
        setEventsListeners();
        initData(savedInstanceState);
    }

    /** This screen. */
    public BaseMFragmentActivity getActivity() {
        return this;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void initMembers() {
    }

    protected void initWidgets() {
    }

    protected void setEventsListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Dark (true) or light status bar text. */
    protected void setStatusBarDarkFont(boolean dark) {
        ImmersionBar.with(this).statusBarDarkFont(dark).init();
    }

    /** The status bar back to the screen's own: drawn by the system, above the content. */
    protected void updateStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(android.R.color.white).init();
    }

    protected void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickers started with this activity answer here; the fragment that asked reads the result.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        dismissLoading();
        super.onDestroy();
    }
}
