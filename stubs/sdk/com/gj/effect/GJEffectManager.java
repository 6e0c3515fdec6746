/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gj.resource.loader.DefaultEffectLoader;

/** Loads effect packages through its loader; the listener hears on the main thread. */
public class GJEffectManager {
    private static final GJEffectManager INSTANCE = new GJEffectManager();
    private DefaultEffectLoader loader;

    public static GJEffectManager getInstance(Context context) {
        return INSTANCE;
    }

    public GJEffectManager setLoader(DefaultEffectLoader loader) {
        this.loader = loader;
        return this;
    }

    /** Loads the package at url (nothing for an empty one); extra is the loader's option. */
    public void load(String url, Object extra, GJEffectLoadListener listener) {
        GJEffectData data = TextUtils.isEmpty(url) || loader == null ? null : loader.load(url);
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoadComplete(data));
    }
}
