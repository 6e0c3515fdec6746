package com.gj.effect

import com.opensource.svgaplayer.SVGAVideoEntity

/** A loaded effect (an SVGA animation) and what is written into it when it plays. */
class GJEffectData(val video: SVGAVideoEntity) {
    var replacements: GJEffectReplacements? = null
}
