/*
 * Stand-in for the SVGA player's SVGAVideoEntity (not served by the registry): a parsed animation.
 * The stand-in parser fills in nothing, so an entity has no frames.
 */
package com.opensource.svgaplayer

class SVGAVideoEntity {
    var FPS = 20
        internal set
    var frames = 0
        internal set
}
