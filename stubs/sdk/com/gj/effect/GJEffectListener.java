/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts and titles),
 * which is not part of this build: an effect file decodes to one layer that draws nothing, and
 * playing it starts and ends after its duration.
 */
package com.gj.effect;

/** Hears an effect start and end. */
public interface GJEffectListener {
    void onEnd();

    default void onStart() {
    }
}
