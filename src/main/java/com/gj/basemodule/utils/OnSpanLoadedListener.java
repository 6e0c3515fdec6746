package com.gj.basemodule.utils;

/** Hears that an image in a text has loaded, so that the text is drawn again. */
public interface OnSpanLoadedListener {
    void onLoaded();
}
