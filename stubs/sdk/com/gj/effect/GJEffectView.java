/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Plays a decoded effect over its area: it starts, lasts the effect's duration and ends. */
public class GJEffectView extends FrameLayout {
    private int duration;
    private final Runnable end = this::finish;
    private GJEffectListener listener;

    public GJEffectView(Context context) {
        super(context);
    }

    public GJEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfig(EffectResult config) {
        duration = config == null ? 0 : config.duration;
    }

    public void setConfig(GJEffectData config) {
        duration = config == null ? 0 : config.duration;
    }

    /** Starts the effect: the listener hears it start, and end after its duration. */
    public void play(GJEffectListener listener) {
        this.listener = listener;
        removeCallbacks(end);
        if (listener != null) {
            listener.onStart();
            listener.onEffectStart();
        }
        postDelayed(end, duration);
    }

    public void startEffect(GJEffectListener listener) {
        play(listener);
    }

    public void stop() {
        removeCallbacks(end);
        listener = null;
    }

    public void stopEffect() {
        stop();
    }

    private void finish() {
        GJEffectListener current = listener;
        listener = null;
        if (current != null) {
            current.onEnd();
            current.onEffectEnd();
            current.onEffectFinished();
        }
    }
}
