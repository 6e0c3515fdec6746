package syvavan.senseme.com.effects.utils;

import android.content.Context;

/** Sizes for the effects' views. */
public final class STUtils {
    private STUtils() {
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
