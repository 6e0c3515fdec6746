/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
 */
package com.gj.resource.loader;

import com.gj.effect.GJEffectData;
import com.gj.effect.GJEffectLoader;
import com.gj.effect.layer.GJEffectAnimLayer;

/** Loads a package as one animation layer that plays for no time; it reads nothing. */
public class DefaultEffectLoader implements GJEffectLoader {
    @Override
    public GJEffectData load(String url) {
        GJEffectData data = new GJEffectData();
        data.layers.add(new GJEffectAnimLayer());
        return data;
    }
}
