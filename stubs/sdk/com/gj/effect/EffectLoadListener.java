/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

/** Receives a loaded effect's config, null when it could not be loaded. */
public interface EffectLoadListener {
    void onLoadComplete(EffectConfig config);
}
