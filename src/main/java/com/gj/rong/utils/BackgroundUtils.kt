/*
 * Replaces a view's background with a new GradientDrawable built in code: a solid fill, an outline
 * with no fill, or a two-colour gradient. Each call builds a fresh drawable, so any background the
 * view had before, including one set in XML, is dropped.
 */
package com.gj.rong.utils

import android.graphics.drawable.GradientDrawable
import android.view.View
import tv.zenlemex.core.util.UiUtils

/** Backgrounds drawn in code: rounded (radius in dp) fills, outlines and left-to-right gradients. */
object BackgroundUtils {

    fun updateViewSolidBgWithCreator(view: View, color: Int, cornerRadius: Float = 0f) {
        view.background = GradientDrawable().apply {
            setColor(color)
            // The radius is given in dp and converted to px here; the default 0 gives square
            // corners.
            this.cornerRadius = UiUtils.dpToPx(cornerRadius).toFloat()
        }
    }

    fun updateViewStrokeWithCreator(view: View, strokeColor: Int, strokeWidth: Float = 1f, cornerRadius: Float = 0f) {
        view.background = GradientDrawable().apply {
            // The stroke width is in dp too, so the default 1 draws a line one dp wide.
            setStroke(UiUtils.dpToPx(strokeWidth), strokeColor)
            this.cornerRadius = UiUtils.dpToPx(cornerRadius).toFloat()
        }
    }

    fun updateViewBGWithCreator(view: View, startColor: Int, endColor: Int, cornerRadius: Float = 0f) {
        view.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply {
            this.cornerRadius = UiUtils.dpToPx(cornerRadius).toFloat()
        }
    }
}
