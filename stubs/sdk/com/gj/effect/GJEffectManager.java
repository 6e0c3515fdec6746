/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
 */
package com.gj.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Loads effect packages through its loader; the listener hears on the main thread. */
public class GJEffectManager {
    private static final GJEffectManager INSTANCE = new GJEffectManager();
    private GJEffectLoader loader;

    public static GJEffectManager getInstance(Context context) {
        return INSTANCE;
    }

    public GJEffectManager setLoader(GJEffectLoader loader) {
        this.loader = loader;
        return this;
    }

    /** Loads the package at url (nothing for an empty one); extra is the loader's option. */
    public void load(String url, Object extra, GJEffectLoadListener listener) {
        GJEffectData data = TextUtils.isEmpty(url) || loader == null ? null : loader.load(url);
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoadComplete(data));
    }
}
