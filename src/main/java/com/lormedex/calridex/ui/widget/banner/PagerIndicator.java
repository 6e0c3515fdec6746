/*
 * Draws page dots as child views, each with its own oval drawable. setTotal rebuilds the row, and
 * setSelectPosition then recolors each dot, so a position shows only once the dots exist.
 */
package com.lormedex.calridex.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of dots under a banner, one per page, the selected page's dot filled. */
public class PagerIndicator extends LinearLayout {
    private static final int SELECTED = Color.WHITE;
    private static final int NORMAL = 0x80FFFFFF;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** As many dots as pages. */
    public void setTotal(int total) {
        removeAllViews();
        // Dots are 6 dp: at density 3 that is 18 px wide, with 9 px margins on each side, so
        // neighboring dots sit 18 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < total; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(NORMAL);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
    }

    public void setSelectPosition(int position) {
        // A position outside 0 to count minus 1 leaves every dot unfilled. The cast below holds
        // because setTotal gave each dot its own GradientDrawable, so recoloring one leaves the
        // others alone.
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == position);
            ((GradientDrawable) dot.getBackground()).setColor(i == position ? SELECTED : NORMAL);
        }
    }
}
