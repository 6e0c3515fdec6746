package com.gj.basemodule.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import com.gj.basemodule.image.DrawableTarget
import com.gj.basemodule.image.ImageLoader
import tv.zenlemex.core.util.UiUtils

/** Pieces of rich text. */
object SpanHelper {

    /** text in the colour resource, underlined or not, that runs onClick when tapped. */
    fun colorText(text: String?, colorRes: Int, underline: Boolean, onClick: () -> Unit): CharSequence {
        val span = SpannableString(text ?: "")
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = UiUtils.getColor(colorRes)
                ds.isUnderlineText = underline
            }
        }, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * A gift in a text: the image at gift (an address) at width x height, the listener hearing
     * when it has loaded; any other gift text is shown as it is.
     */
    fun giftSpan(context: Context, gift: String, width: Int, height: Int, listener: OnSpanLoadedListener): CharSequence {
        if (!gift.startsWith("http")) {
            return gift
        }
        val holder = object : Drawable() {
            var image: Drawable = ColorDrawable(0)
            override fun draw(canvas: android.graphics.Canvas) = image.draw(canvas)
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {}
            @Suppress("OVERRIDE_DEPRECATION")
            override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
        }
        holder.setBounds(0, 0, width, height)
        val span = SpannableString(" ")
        span.setSpan(ImageSpan(holder), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ImageLoader.getInstance().loadDrawable(context, gift, width, height, object : DrawableTarget() {
            override fun onResourceReady(drawable: Drawable?) {
                drawable ?: return
                drawable.setBounds(0, 0, width, height)
                holder.image = drawable
                listener.onLoaded()
            }
        })
        return span
    }
}
