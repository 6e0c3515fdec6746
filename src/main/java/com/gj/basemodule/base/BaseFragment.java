package com.gj.basemodule.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's fragments: inflates {@link #getLayoutRes()}, then runs initMembers,
 * initWidgets, setEventsListeners and initData (with the saved state) once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    /** The log tag: the fragment's class name. */
    protected final String TAG = getClass().getSimpleName();
    protected FragmentActivity mActivity;
    protected Context mContext;
    protected View mRootView;
    /** Runs posted work on the main thread. */
    protected final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    protected abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = requireActivity();
        mContext = requireContext();
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMembers();
        initWidgets();
        setEventsListeners();
        initData(savedInstanceState);
    }

    protected void initMembers() {
    }

    protected void initWidgets() {
    }

    protected void setEventsListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

}
