package com.gj.rong.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** Scrolls until the target item is at the top of the list. */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
