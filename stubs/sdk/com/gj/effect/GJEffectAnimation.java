/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import android.content.Context;

import com.gj.resource.loader.DefaultResourceLoader;
import com.gj.strategy.impl.GJEffectStrategyImpl;

/** The player's other form of loading: hands on to GJEffectLoader with the SVGA strategy. */
public class GJEffectAnimation {
    private static final GJEffectAnimation INSTANCE = new GJEffectAnimation();
    private Context context;
    private DefaultResourceLoader resourceLoader;

    /** The one player, loading with the context given last. */
    public static synchronized GJEffectAnimation getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    /** Where the effect files come from (here: by their URL). */
    public GJEffectAnimation setResourceLoader(DefaultResourceLoader loader) {
        resourceLoader = loader;
        return this;
    }

    /** Loads the effect at url; the listener hears its config, null when it cannot be loaded. */
    public void load(String url, Object options, EffectLoadListener listener) {
        GJEffectLoader.with(context).setStrategy(new GJEffectStrategyImpl()).load(url, options, new GJEffectLoadListener() {
            @Override
            public void onLoadComplete(GJEffectData data) {
                listener.onLoadComplete(data == null ? null : new EffectConfig(data));
            }
        });
    }

    /** Forgets the resource loader; loads already asked for still answer. */
    public void destroy() {
        resourceLoader = null;
    }
}
