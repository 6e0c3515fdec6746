package com.gj.basemodule.utils;

/** Hears that an image in a text (SpanUtils.imageSpan) has loaded. */
public interface OnSpannableImageLoadCompleteListener {
    void onSpannableImageLoadCompleteListener();
}
