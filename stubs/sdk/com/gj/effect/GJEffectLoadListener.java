/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts and titles),
 * which is not part of this build: an effect file decodes to one layer that draws nothing, and
 * playing it starts and ends after its duration.
 */
package com.gj.effect;

/** Receives a loaded effect, null when it could not be loaded. */
public interface GJEffectLoadListener {
    void onLoadComplete(EffectResult result);
}
