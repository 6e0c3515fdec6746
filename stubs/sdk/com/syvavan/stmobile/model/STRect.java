/*
 * Stand-in for SenseTime's rectangle (native SDK model class, com.syvavan.stmobile.model).
 */
package com.syvavan.stmobile.model;

import android.graphics.Rect;

public class STRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect convertToRect() {
        return new Rect(left, top, right, bottom);
    }
}
