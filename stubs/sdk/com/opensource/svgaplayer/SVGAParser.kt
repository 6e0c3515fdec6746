/*
 * Stand-in for the SVGA player's SVGAParser (the SVGA player is not served by the registry): the
 * parser of SVGA animation files for a context. It reads no file: a file asked for from the assets
 * is answered, on the main thread, as one it could not parse; one from a URL as an entity that holds
 * no frames, which the player shows as its plain image. Nothing here plays an animation.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

class SVGAParser(context: Context) {
    private val context: Context = context.applicationContext

    /** Told of the parsed animation, or that there is none. */
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    /** Parses the animation file of that name in the assets. */
    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        Handler(Looper.getMainLooper()).post { callback?.onError() }
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        Handler(Looper.getMainLooper()).post { callback?.onComplete(SVGAVideoEntity()) }
    }

    companion object
}
