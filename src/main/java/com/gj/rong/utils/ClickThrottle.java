package com.gj.rong.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import tv.zenlemex.core.util.UiUtils;

public class ClickThrottle {

    /** True when a tap comes within intervalMs of the last accepted one. */
    public static boolean isFastClick(long intervalMs) {
        return UiUtils.isFastDoubleClick(intervalMs);
    }

    /** A one-character text showing the drawable at size x size px. */
    public static SpannableString getImageSpan(int drawableRes, int size) {
        Drawable drawable = UiUtils.getContext().getResources().getDrawable(drawableRes, null);
        drawable.setBounds(0, 0, size, size);
        SpannableString span = new SpannableString(" ");
        span.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
