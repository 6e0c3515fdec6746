/*
 * Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer), which the registry
 * does not serve: the stand-in parser makes none.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
