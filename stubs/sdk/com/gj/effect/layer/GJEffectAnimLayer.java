/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect.layer;

/** An animation layer of an effect package; its type (6 a full-screen one). */
public class GJEffectAnimLayer {
    public int layerType;
}
