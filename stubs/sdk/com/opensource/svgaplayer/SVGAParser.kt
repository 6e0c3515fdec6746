/*
 * Stand-in for the SVGA player's SVGAParser (the SVGA player is not served by the registry): the
 * parser of SVGA animation files for a context. It parses nothing: a file asked for is answered,
 * on the main thread, as one it could not parse. Nothing here plays an animation.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper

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

    companion object
}
