package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text that types itself out, a character every 60 ms; its listener hears it start and end. */
public class TypeTextView extends AppCompatTextView {
    private static final long STEP = 60;

    public interface OnTypeViewListener {
        void onTypeStart();

        void onTypeEnd();
    }

    private OnTypeViewListener listener;
    private CharSequence typing = "";
    private int shown;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            shown++;
            setText(typing.subSequence(0, shown));
            if (shown < typing.length()) {
                postDelayed(this, STEP);
            } else if (listener != null) {
                listener.onTypeEnd();
            }
        }
    };

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        this.listener = listener;
    }

    /** Types the text out from its start. */
    public void bindText(CharSequence text) {
        removeCallbacks(step);
        typing = text == null ? "" : text;
        shown = 0;
        setText("");
        if (listener != null) {
            listener.onTypeStart();
        }
        if (typing.length() == 0) {
            if (listener != null) {
                listener.onTypeEnd();
            }
        } else {
            postDelayed(step, STEP);
        }
    }
}
