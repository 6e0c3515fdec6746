package com.gj.basemodule.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ReplacementSpan
import tv.zenlemex.core.util.UiUtils

object SpanUtils {

    /** Builds coloured, tappable and picture spans. */
    @JvmField
    val helper = SpanHelper()

    /**
     * The text as a tag: drawn in [textSize] sp on the drawable, with the paddings and the margins
     * (dp) beside it.
     */
    fun createTagSpan(
        text: String, drawable: Drawable, textSize: Int, paddingLeft: Int, paddingRight: Int,
        marginLeft: Int = 0, marginRight: Int = 0
    ): CharSequence {
        val span = SpannableString(text)
        span.setSpan(TagSpan(drawable, textSize, paddingLeft, paddingRight, marginLeft, marginRight), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    private class TagSpan(
        val drawable: Drawable, val textSize: Int, val paddingLeft: Int, val paddingRight: Int,
        val marginLeft: Int, val marginRight: Int
    ) : ReplacementSpan() {
        private fun tagPaint(paint: Paint) = Paint(paint).apply {
            textSize = this@TagSpan.textSize * UiUtils.getContext().resources.displayMetrics.scaledDensity
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val width = tagPaint(paint).measureText(text, start, end)
            return (width + UiUtils.dpToPx((paddingLeft + paddingRight + marginLeft + marginRight).toFloat())).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val p = tagPaint(paint)
            val left = x + UiUtils.dpToPx(marginLeft.toFloat())
            val width = p.measureText(text, start, end) + UiUtils.dpToPx((paddingLeft + paddingRight).toFloat())
            val metrics = p.fontMetrics
            val textTop = y + metrics.ascent
            drawable.setBounds(left.toInt(), textTop.toInt(), (left + width).toInt(), (y + metrics.descent).toInt())
            drawable.draw(canvas)
            canvas.drawText(text, start, end, left + UiUtils.dpToPx(paddingLeft.toFloat()), y.toFloat(), p)
        }
    }
}
