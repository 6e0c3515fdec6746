package com.gj.rong.summary;

/** A conversation's preview: its text, whether it is highlighted, its colour (0: the default). */
public class ConvertResult {
    public final CharSequence text;
    public final boolean highlight;
    public final int textColor;

    public ConvertResult(CharSequence text, boolean highlight, int textColor) {
        this.text = text;
        this.highlight = highlight;
        this.textColor = textColor;
    }
}
