/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.strategy.impl

import android.content.Context
import com.gj.effect.GJEffectData
import com.gj.effect.GJEffectLoadListener
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/** Loads an effect as an SVGA animation; an address that is no URL or a file that fails gives null. */
class GJEffectStrategyImpl {

    fun load(context: Context, url: String, listener: GJEffectLoadListener) {
        val parsed = try {
            URL(url)
        } catch (e: Exception) {
            listener.onLoadComplete(null as GJEffectData?)
            return
        }
        SVGAParser(context).decodeFromURL(parsed, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                listener.onLoadComplete(GJEffectData(videoItem))
            }

            override fun onError() {
                listener.onLoadComplete(null as GJEffectData?)
            }
        })
    }
}
