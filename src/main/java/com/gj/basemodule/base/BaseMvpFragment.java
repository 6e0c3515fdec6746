package com.gj.basemodule.base;

import android.os.Handler;
import android.os.Looper;

/**
 * The base of the fragments that are a presenter's view: {@link BaseFragment} with a handler on
 * the main thread whose delayed work ends with the view, and {@link #onTabSelected()} each time the
 * fragment is shown again (the main screen hides the tabs that are not selected).
 */
public abstract class BaseMvpFragment extends BaseFragment {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected void onTabSelected() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onTabSelected();
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
