/*
 * Stand-in for SmartRefreshLayout's DensityUtil (the old com.scwang.smartrefresh library is not
 * served by the registry): dp to pixels on the system's display metrics.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
