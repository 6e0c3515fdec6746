package com.lormedex.calridex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text with a dark shadow under it, readable on any picture. */
public class ShadowGradientTextView extends AppCompatTextView {

    public ShadowGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(4f, 0f, 2f, Color.argb(0x99, 0, 0, 0));
    }
}
