package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/** Hears how a drawable that ImageLoader loads fares. */
public interface ImageLoadCallback {
    void onResourceReady(Drawable resource);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onLoadStarted(Drawable placeholder);

    void onLoadCleared(Drawable placeholder);
}
