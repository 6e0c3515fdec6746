/*
 * Stand-in for the ViewPagerIndicator library's DrawableBar (com.shizhefei, not served by the
 * registry): a bar under the selected tab drawn with a drawable resource.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class DrawableBar implements ScrollBar {
    private final View view;

    public DrawableBar(Context context, int drawableId) {
        view = new View(context);
        view.setBackgroundResource(drawableId);
    }

    @Override
    public View getSlideView() {
        return view;
    }
}
