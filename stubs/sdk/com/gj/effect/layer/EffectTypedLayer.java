/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect.layer;

/** A layer of a known type (6: drawn full screen). */
public class EffectTypedLayer extends EffectLayer {
    private final int type;

    public EffectTypedLayer(String source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
