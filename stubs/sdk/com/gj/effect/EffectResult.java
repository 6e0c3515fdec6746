/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import com.gj.effect.layer.EffectLayer;

import java.util.ArrayList;
import java.util.List;

/** A decoded effect: its layers and how long it plays (ms, 0 when unknown). */
public class EffectResult {
    public final List<EffectLayer> layers = new ArrayList<>();
    public int duration;
    private boolean anchored;

    /** Whether the effect is drawn at its anchor rather than over the whole view. */
    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }

    public boolean isAnchored() {
        return anchored;
    }
}
