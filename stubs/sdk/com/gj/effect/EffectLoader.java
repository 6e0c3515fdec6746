/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gj.decoder.base.DefaultEffectDecoder;

/** Loads effect files with a decoder; the result arrives on the main thread. */
public class EffectLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private DefaultEffectDecoder decoder = new DefaultEffectDecoder();

    private EffectLoader() {
    }

    public static EffectLoader get(Context context) {
        return new EffectLoader();
    }

    public EffectLoader setDecoder(DefaultEffectDecoder decoder) {
        this.decoder = decoder;
        return this;
    }

    /** Loads url; replacements (texts and images put into the effect) are not drawn here. */
    public void load(String url, Object replacements, GJEffectLoadListener listener) {
        EffectResult result = url == null || url.isEmpty() ? null : decoder.decode(url);
        MAIN.post(() -> listener.onLoadComplete(result));
    }
}
