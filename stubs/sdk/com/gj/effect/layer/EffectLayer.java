/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect.layer;

/** A layer of an effect, from the effect file at source. */
public class EffectLayer {
    public final String source;

    public EffectLayer(String source) {
        this.source = source;
    }
}
