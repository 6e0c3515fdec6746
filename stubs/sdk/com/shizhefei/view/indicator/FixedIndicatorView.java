/*
 * Stand-in for the ViewPagerIndicator library's FixedIndicatorView (com.shizhefei, not served by
 * the registry): the adapter's tab views side by side in equal widths; a tap selects a tab, and
 * the selected one is in the selected state, and the transition listener gives each tab its look;
 * the scroll bar under the selected tab is kept, not drawn.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener listener;
    private int current;
    private OnTransitionListener transitionListener;
    private com.shizhefei.view.indicator.slidebar.ScrollBar scrollBar;
    private int splitMethod;


    /** How the tabs share the width: equally, by weight, or each as wide as its content. */
    public static final int SPLITMETHOD_EQUALS = 0;
    public static final int SPLITMETHOD_WEIGHT = 1;
    public static final int SPLITMETHOD_WRAP = 2;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(v -> {
                int pre = current;
                setCurrentItem(position, true);
                if (listener != null) {
                    listener.onItemSelected(v, position, pre);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(Math.min(current, Math.max(adapter.getCount() - 1, 0)), false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            if (transitionListener != null) {
                transitionListener.onTransition(getChildAt(i), i, i == item ? 1f : 0f);
            }
        }
    }

    @Override
    public void setScrollBar(com.shizhefei.view.indicator.slidebar.ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        setCurrentItem(current, false);
    }

    /** How the tabs share the width (0 equal widths; others are kept and drawn the same). */
    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
    }

    @Override
    public int getCurrentItem() {
        return current;
    }
}
