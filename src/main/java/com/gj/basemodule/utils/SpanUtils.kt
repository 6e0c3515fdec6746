/*
 * Turns text into styled CharSequences for text views. The styles are a whole-string colour, size
 * or style, a tag drawn over a drawable, and a one-character image that fills in once an
 * asynchronous load ends. Each builder wraps its input in a SpannableString and sets one span over
 * the whole text. The two private ReplacementSpan classes measure and draw that text themselves.
 * TagSpan measures with its own copy of the paint, while ImageSpan reserves a fixed width and
 * draws nothing until the load callback hands it a drawable.
 */
package com.gj.basemodule.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import com.gj.basemodule.image.DrawableTarget
import com.gj.basemodule.image.ImageLoader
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
        /**
         * Copies the incoming paint so the tag's size does not leak into the paint used for the
         * rest of the line. The size is sp times scaledDensity, so 12 sp at a scaled density of 3
         * gives 36 px.
         */
        private fun tagPaint(paint: Paint) = Paint(paint).apply {
            textSize = this@TagSpan.textSize * UiUtils.getContext().resources.displayMetrics.scaledDensity
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val width = tagPaint(paint).measureText(text, start, end)
            // The width the layout reserves is the measured text plus both paddings and both
            // margins, truncated to Int. For example, 40 px of text plus 10 dp that dpToPx turns
            // into 20 px reserves 60.
            return (width + UiUtils.dpToPx((paddingLeft + paddingRight + marginLeft + marginRight).toFloat())).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val p = tagPaint(paint)
            // The drawable starts after the left margin; the right margin is only space reserved
            // by getSize, and nothing is drawn in it.
            val left = x + UiUtils.dpToPx(marginLeft.toFloat())
            val width = p.measureText(text, start, end) + UiUtils.dpToPx((paddingLeft + paddingRight).toFloat())
            val metrics = p.fontMetrics
            val textTop = y + metrics.ascent
            // The background runs from the tag paint's ascent to its descent around baseline y,
            // not from the line's top to its bottom, so it hugs the tag text.
            drawable.setBounds(left.toInt(), textTop.toInt(), (left + width).toInt(), (y + metrics.descent).toInt())
            drawable.draw(canvas)
            // The text shares the line's baseline and is shifted right by the left padding inside
            // the drawable.
            canvas.drawText(text, start, end, left + UiUtils.dpToPx(paddingLeft.toFloat()), y.toFloat(), p)
        }
    }

    /** The text in the colour (#RRGGBB), the size (sp) and the style (1 bold) that are given. */
    fun createSpan(text: CharSequence?, color: String? = null, size: Int = 0, style: Int = 0): CharSequence {
        // Null text becomes an empty string, so every span below covers zero characters.
        val span = SpannableString(text ?: "")
        val end = span.length
        if (!color.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            span.setSpan(ForegroundColorSpan(Color.parseColor(color)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (size > 0) {
            // The true flag makes size density-independent rather than raw pixels; zero or a
            // negative size leaves the size unchanged.
            span.setSpan(AbsoluteSizeSpan(size, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Any non-normal style adds a StyleSpan: 1 is bold, 2 italic and 3 bold italic.
        if (style != Typeface.NORMAL) {
            span.setSpan(StyleSpan(style), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }

    /** The text in the colour resource. */
    fun colorText(text: CharSequence?, colorRes: Int): CharSequence {
        val span = SpannableString(text ?: "")
        span.setSpan(ForegroundColorSpan(UiUtils.getColor(colorRes)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** The text in the colour (#RRGGBB), bold when asked. */
    fun hexColorText(text: CharSequence?, color: String, bold: Boolean = false): CharSequence =
        createSpan(text, color, style = if (bold) Typeface.BOLD else Typeface.NORMAL)

    /**
     * The image at the URL, width x height pixels, as one character of text. It shows once it has
     * loaded; then the listener hears of it, so that the text view is drawn again.
     */
    fun imageSpan(context: Context, url: String?, width: Int, height: Int, listener: OnSpannableImageLoadCompleteListener?): CharSequence {
        // The no-break space is the single character the replacement span stands in for, so the
        // span has a place in the text before the image exists.
        val span = SpannableString("\u00a0")
        val image = ImageSpan(width, height)
        span.setSpan(image, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The load is asynchronous, so the span is returned at once and stays blank until
        // onResourceReady.
        ImageLoader.getInstance().loadDrawable(context, url, width, height, object : DrawableTarget() {
            override fun onResourceReady(drawable: Drawable?) {
                // A null result leaves the span blank and the listener is not called.
                if (drawable != null) {
                    drawable.setBounds(0, 0, width, height)
                    image.drawable = drawable
                    // The span cannot invalidate its view itself, so this callback is the only
                    // signal to redraw.
                    listener?.onSpannableImageLoadCompleteListener()
                }
            }
        })
        return span
    }

    private class ImageSpan(val width: Int, val height: Int) : ReplacementSpan() {
        var drawable: Drawable? = null

        /**
         * Reserves the full width even before the image arrives. fm is left untouched, so the line
         * height comes from the text.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val d = drawable ?: return
            // save and restore keep the translation from shifting anything drawn after the span.
            canvas.save()
            // Bottom-aligns the image on the line: with bottom 100 and height 40, the image covers
            // 60 to 100.
            canvas.translate(x, (bottom - height).toFloat())
            d.draw(canvas)
            canvas.restore()
        }
    }
}
