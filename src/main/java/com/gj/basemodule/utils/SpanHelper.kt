package com.gj.basemodule.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.gj.basemodule.image.DrawableTarget
import com.gj.basemodule.image.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import tv.zenlemex.core.util.UiUtils

/** Builds the pieces of rich text: coloured and tappable words, and pictures among them. */
class SpanHelper {

    fun createSpan(text: String?, colorRes: Int): CharSequence {
        val span = SpannableString(text ?: "")
        span.setSpan(ForegroundColorSpan(UiUtils.getColor(colorRes)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** The text in the colour, underlined or not, calling onClick when tapped. */
    fun createSpan(text: String?, colorRes: Int, underline: Boolean, onClick: () -> Unit): CharSequence {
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

    /** A picture from the resources at width x height pixels. */
    fun createSpan(context: Context, drawableRes: Int, width: Int, height: Int, config: SpanConfig?): CharSequence {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        drawable.setBounds(0, 0, width, height)
        return imageSpan(drawable, config)
    }

    /** The same picture drawn once more; index tells the copies apart. */
    fun createSpan(context: Context, drawableRes: Int, width: Int, height: Int, index: Int, config: SpanConfig?): CharSequence =
        createSpan(context, drawableRes, width, height, config)

    /** A picture from the URL at width x height pixels, drawn into the config's view once loaded. */
    fun createSpan(context: Context, url: String?, width: Int, height: Int, config: SpanConfig?): CharSequence {
        val drawable = LoadedDrawable()
        drawable.setBounds(0, 0, width, height)
        Glide.with(context.applicationContext).load(url).into(object : CustomTarget<Drawable>(width, height) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, width, height)
                drawable.picture = resource
                config?.target?.invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return imageSpan(drawable, config)
    }

    private fun imageSpan(drawable: Drawable, config: SpanConfig?): CharSequence {
        config?.target?.movementMethod = LinkMovementMethod.getInstance()
        val span = SpannableString(" ")
        span.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** Draws the picture once it is loaded; nothing before. */
    private class LoadedDrawable : Drawable() {
        var picture: Drawable? = null

        override fun draw(canvas: Canvas) {
            picture?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        /** The same as the tappable [createSpan], for the callers that use the helper without one. */
        fun colorText(text: String?, colorRes: Int, underline: Boolean, onClick: () -> Unit): CharSequence =
            SpanHelper().createSpan(text, colorRes, underline, onClick)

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
}
