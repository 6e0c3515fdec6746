package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a list's state over it: 1 the empty view (its first child), 3 nothing (the content shows).
 */
public class LoadingPager extends FrameLayout {
    public static final int STATE_EMPTY = 1;
    public static final int STATE_CONTENT = 3;

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showState(int state) {
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        }
    }
}
