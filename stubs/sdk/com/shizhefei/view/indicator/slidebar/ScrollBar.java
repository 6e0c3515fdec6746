/*
 * Stand-in for the ViewPagerIndicator library's ScrollBar (com.shizhefei, not served by the
 * registry): the bar under the selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    /** The view that draws the bar. */
    View getSlideView();
}
