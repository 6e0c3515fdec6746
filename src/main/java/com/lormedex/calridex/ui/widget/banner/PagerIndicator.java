package com.lormedex.calridex.ui.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import tv.zenlemex.core.util.UiUtils;

/** A row of dots, one a page, the current page's dot lit; none for a single page. */
public class PagerIndicator extends LinearLayout {
    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTotal(int total) {
        removeAllViews();
        if (total < 2) {
            return;
        }
        for (int i = 0; i < total; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(UiUtils.dpToPx(5), UiUtils.dpToPx(5));
            params.setMargins(UiUtils.dpToPx(3), 0, UiUtils.dpToPx(3), 0);
            addView(dot, params);
        }
        setSelectPosition(0);
    }

    public void setSelectPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xFFFFFFFF : 0x66FFFFFF);
            getChildAt(i).setBackground(shape);
            getChildAt(i).setSelected(i == position);
        }
    }
}
