/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.decoder.base;

import com.gj.effect.EffectResult;
import com.gj.effect.layer.EffectLayer;

/** Decodes an effect file: here one layer of unknown length. */
public class DefaultEffectDecoder {
    public EffectResult decode(String url) {
        EffectResult result = new EffectResult();
        result.layers.add(new EffectLayer(url));
        return result;
    }
}
