/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts and titles),
 * which is not part of this build: an effect file decodes to one layer that draws nothing, and
 * playing it starts and ends after its duration.
 */
package com.gj.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Plays a decoded effect over its area. */
public class GJEffectView extends FrameLayout {
    private EffectResult config;
    private final Runnable end = this::finish;
    private GJEffectListener listener;

    public GJEffectView(Context context) {
        super(context);
    }

    public GJEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfig(EffectResult config) {
        this.config = config;
    }

    /** Starts the effect: the listener hears it start, and end after its duration. */
    public void play(GJEffectListener listener) {
        this.listener = listener;
        listener.onStart();
        removeCallbacks(end);
        postDelayed(end, config == null ? 0 : config.duration);
    }

    public void stop() {
        removeCallbacks(end);
        listener = null;
    }

    private void finish() {
        GJEffectListener current = listener;
        listener = null;
        if (current != null) {
            current.onEnd();
        }
    }
}
