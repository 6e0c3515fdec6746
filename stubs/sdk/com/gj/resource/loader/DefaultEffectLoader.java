/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.resource.loader;

import com.gj.effect.GJEffectData;
import com.gj.effect.layer.GJEffectAnimLayer;

/** Loads a package as one animation layer that plays for no time; it reads nothing. */
public class DefaultEffectLoader {
    public GJEffectData load(String url) {
        GJEffectData data = new GJEffectData();
        data.layers.add(new GJEffectAnimLayer());
        return data;
    }
}
