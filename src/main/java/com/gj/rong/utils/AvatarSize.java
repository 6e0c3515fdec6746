package com.gj.rong.utils;

import android.view.View;

/** How wide the images of a formatted text may be: the view it shows in, and a width in px. */
public class AvatarSize {
    public final View view;
    public final int maxWidth;

    public AvatarSize(View view, int maxWidth) {
        this.view = view;
        this.maxWidth = maxWidth;
    }
}
