package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/** What becomes of a load that hands its drawable to the caller instead of a view. */
public interface ImageLoadCallback {
    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable error);

    void onResourceReady(Drawable resource);

    void onLoadCleared(Drawable drawable);
}
