/*
 * Stand-in for the ViewPagerIndicator library's ScrollBar (com.shizhefei, not served by the
 * registry): the bar under the selected tab. Indicators here keep it and draw no bar.
 */
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    View getSlideView();
}
