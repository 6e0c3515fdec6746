/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

/** Hears an effect start and end (the room screens hear onEffectStart/onEffectEnd). */
public interface GJEffectListener {
    default void onStart() {
    }

    default void onEnd() {
    }

    default void onEffectStart() {
    }

    default void onEffectEnd() {
    }

    /** The same end, under the name the gift effects hear. */
    default void onEffectFinished() {
    }
}
