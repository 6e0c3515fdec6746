/*
 * Stand-in for the SVGA player's SVGAParser (the SVGA player is not served by the registry): the
 * parser of SVGA animation files for a context. It reads no file: every decode hands back, on the
 * main thread, an entity that holds no frames, which the player shows as its plain image.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

class SVGAParser(context: Context) {
    private val context: Context = context.applicationContext

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        Handler(Looper.getMainLooper()).post { callback?.onComplete(SVGAVideoEntity()) }
    }

    companion object
}
