/*
 * Adds nothing to SwipeRefreshLayout. Both constructors pass straight to it, and the second lets
 * the view be inflated from XML with its attributes.
 */
package com.zenlemex.chatapp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The pull to refresh of the app's pages. */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
