package com.gj.rong.utils;

/** Hears that a list was scrolled to its end. */
public interface OnBottomListener {
    void onBottom();
}
