/*
 * Stand-in for the SVGA player's SVGADynamicEntity (not served by the registry): the texts and
 * images that replace an animation's layers by key. It keeps them; the stand-in player draws none.
 */
package com.opensource.svgaplayer

import android.text.TextPaint

class SVGADynamicEntity {
    val dynamicText = HashMap<String, String>()
    val dynamicImage = HashMap<String, String>()

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicText[forKey] = text
    }

    fun setDynamicImage(url: String, forKey: String) {
        dynamicImage[forKey] = url
    }
}
