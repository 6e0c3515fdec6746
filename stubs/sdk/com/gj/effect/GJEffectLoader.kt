/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect

import android.content.Context
import com.gj.strategy.impl.GJEffectStrategyImpl

/** Loads effect files by URL through its strategy. */
class GJEffectLoader private constructor(private val context: Context) {
    private var strategy = GJEffectStrategyImpl()

    fun setStrategy(strategy: GJEffectStrategyImpl): GJEffectLoader {
        this.strategy = strategy
        return this
    }

    /** Loads the effect at url; options are the strategy's own (none for SVGA files). */
    fun load(url: String, options: Any?, listener: GJEffectLoadListener) {
        strategy.load(context, url, listener)
    }

    companion object {
        @JvmStatic
        fun with(context: Context): GJEffectLoader = GJEffectLoader(context.applicationContext)
    }
}
