/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
 */
package com.gj.effect.layer;

/** An animation layer of an effect package; its type (6 a full-screen one). */
public class GJEffectAnimLayer {
    public int layerType;
}
