/*
 * Stand-in for the SVGA player's SVGACallback (not served by the registry): what the player tells
 * of a playing animation.
 */
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
