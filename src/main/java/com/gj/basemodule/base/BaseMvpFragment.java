package com.gj.basemodule.base;

import android.os.Handler;
import android.os.Looper;

/**
 * The base of the app's fragments that work with a presenter: the steps of {@link BaseFragment},
 * and a handler on the main thread whose delayed work ends with the view.
 */
public abstract class BaseMvpFragment extends BaseFragment {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
