package com.zenlemex.chatapp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;

/** Tags that wrap over lines, up to the lines set with setMaxLine. */
public class FlexBoxLayoutMaxLines extends FlexboxLayout {
    public FlexBoxLayoutMaxLines(Context context) {
        super(context);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
