/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
 */
package com.gj.effect;

/** Hears that an effect package has loaded (null when it could not be). */
public interface GJEffectLoadListener {
    void onLoadComplete(GJEffectData data);
}
