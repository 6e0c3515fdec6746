/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
 */
package com.gj.effect;

/** Hears an effect start and end. */
public interface GJEffectListener {
    void onEffectStart();

    void onEffectEnd();
}
