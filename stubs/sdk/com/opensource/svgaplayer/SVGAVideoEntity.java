/*
 * Stand-in for the SVGA player's SVGAVideoEntity (the SVGA player is not served by the registry):
 * a parsed SVGA animation. The stand-in parser makes none.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
