package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/** Receives a drawable that ImageLoader loaded (null when it failed). */
public abstract class DrawableTarget {
    public void onResourceReady(Drawable drawable) {
    }
}
