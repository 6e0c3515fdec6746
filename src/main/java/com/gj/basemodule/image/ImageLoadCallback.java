package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/** Hears how a drawable's load goes. */
public interface ImageLoadCallback {
    void onLoadStarted(Drawable placeholder);

    void onResourceReady(Drawable resource);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);
}
