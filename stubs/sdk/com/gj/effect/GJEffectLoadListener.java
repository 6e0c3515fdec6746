/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

/** Receives a loaded effect, null when it could not be loaded. */
public interface GJEffectLoadListener {
    default void onLoadComplete(EffectResult result) {
    }

    default void onLoadComplete(GJEffectData data) {
    }
}
