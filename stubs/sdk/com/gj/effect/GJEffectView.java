/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
 */
package com.gj.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Plays an effect package: it starts, lasts the package's duration and ends, showing nothing. */
public class GJEffectView extends FrameLayout {
    private GJEffectData config;
    private final Runnable end = this::end;
    private GJEffectListener listener;

    public GJEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfig(GJEffectData config) {
        this.config = config;
    }

    public void startEffect(GJEffectListener listener) {
        this.listener = listener;
        removeCallbacks(end);
        if (listener != null) {
            listener.onEffectStart();
        }
        postDelayed(end, config == null ? 0 : config.duration);
    }

    public void stopEffect() {
        removeCallbacks(end);
        listener = null;
    }

    private void end() {
        GJEffectListener l = listener;
        listener = null;
        if (l != null) {
            l.onEffectEnd();
        }
    }
}
