/*
 * A button-like text view that, on start(), disables itself and counts down 60 seconds in its own
 * text, then restores its earlier text and enables itself again.
 */
package com.zenlemex.login.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The "get code" button: after start() it counts down 60 s, disabled, then shows its text again. */
public class CountDownTextView extends AppCompatTextView {
    private static final long SECONDS = 60;
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A second start() replaces the running countdown instead of running two.
        if (timer != null) {
            timer.cancel();
        }
        // Only the first start keeps the text, so a restart mid-countdown keeps the real label and
        // not something like "42s".
        normalText = normalText == null ? getText() : normalText;
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59400 ms left gives (59400 + 999) / 1000 = 60, shown
                // as "60s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so it no longer calls back into a view that has left the window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
