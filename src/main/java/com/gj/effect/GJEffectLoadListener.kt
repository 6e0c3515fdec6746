package com.gj.effect

/** Hears that an effect file was loaded: the effect, or null when it could not be read. */
interface GJEffectLoadListener {
    fun onLoadComplete(effect: GJEffectData?)
}
