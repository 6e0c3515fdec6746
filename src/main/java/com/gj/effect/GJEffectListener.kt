package com.gj.effect

/** Hears that an effect has finished playing. */
interface GJEffectListener {
    fun onEffectFinished()
}
