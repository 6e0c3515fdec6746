/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames and sound waves), which is not part of this build: an effect file decodes to layers that
 * draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

/** Turns an effect package's address into its description. */
public interface GJEffectLoader {
    GJEffectData load(String url);
}
