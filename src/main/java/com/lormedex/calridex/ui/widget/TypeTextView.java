package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text that types itself out, a character at a time. */
public class TypeTextView extends AppCompatTextView {
    /** How long each character takes to appear (ms). */
    private static final long CHAR_DELAY = 60;

    public interface OnTypeViewListener {
        void onTypeStart();

        default void onTypeComplete() {
        }

        /** The same moment as onTypeComplete, under the name the voice room hears. */
        default void onTypeEnd() {
        }
    }

    private OnTypeViewListener listener;
    private CharSequence target = "";
    private int typed;
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            typed++;
            setText(target.subSequence(0, typed));
            if (typed < target.length()) {
                postDelayed(this, CHAR_DELAY);
            } else if (listener != null) {
                listener.onTypeComplete();
                listener.onTypeEnd();
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        this.listener = listener;
    }

    public void bindText(CharSequence text) {
        startTyping(text);
    }

    /** Types text out from the start; the listener hears when it starts and when all is shown. */
    public void startTyping(CharSequence text) {
        removeCallbacks(typeNext);
        target = text == null ? "" : text;
        typed = 0;
        setText("");
        if (listener != null) {
            listener.onTypeStart();
        }
        if (target.length() == 0) {
            if (listener != null) {
                listener.onTypeComplete();
                listener.onTypeEnd();
            }
        } else {
            postDelayed(typeNext, CHAR_DELAY);
        }
    }
}
