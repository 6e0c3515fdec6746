/*
 * Stand-in for the SVGA player's SVGAParser (the SVGA player is not served by the registry): the
 * parser of SVGA animation files for a context. Nothing here plays an animation.
 */
package com.opensource.svgaplayer

import android.content.Context

class SVGAParser(context: Context) {
    private val context: Context = context.applicationContext

    companion object
}
