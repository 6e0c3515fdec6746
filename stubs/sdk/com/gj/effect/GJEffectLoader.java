/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
 */
package com.gj.effect;

/** Turns an effect package's address into its description. */
public interface GJEffectLoader {
    GJEffectData load(String url);
}
