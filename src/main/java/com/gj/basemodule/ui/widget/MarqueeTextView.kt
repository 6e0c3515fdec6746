package com.gj.basemodule.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯文字
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatTextView(context, attributeSet) {
    //偏移量
    var offset: Float = 0f
        set(value) {
            field = value
            // Each animated offset step schedules a redraw on the next frame, and onDraw shifts
            // the text left by offset.
            postInvalidateOnAnimation()
        }

    //文字宽度
    private var textLength = 0f

    //停留时长，单位:毫秒ms
    var lengthOfStay: Long = 0

    //滚动速度，每像素滚动耗时（毫秒）
    var playSpeed = 10
    private var animator: ObjectAnimator? = null
    private var yOffset = 0f

    init {
        paint.run {
            val fms: Paint.FontMetrics = this.fontMetrics
            yOffset = (fms.ascent + fms.descent) * 0.5f
        }
        paint.color = this.currentTextColor
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //每次测量后，获取文字宽度
        textLength = paint.measureText(text.toString())
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        if (text.isNullOrEmpty())
            return
        val layout = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                // A width of Int.MAX_VALUE keeps the text on one unwrapped line, so it can run
                // past the view and scroll.
                StaticLayout.Builder
                    .obtain(text, 0, text.length, paint, Int.MAX_VALUE)
                    .setMaxLines(1)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .build()
            }
            else -> {
                @Suppress("DEPRECATION")
                StaticLayout(
                    text, 0, text.length, paint, Int.MAX_VALUE,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                )
            }
        }
        canvas.run {
            save()
            translate(-offset, 0F)
            // This centres the line vertically: a 40 px view with a 20 px layout shifts it down 10
            // px.
            translate(0F, 0.5f * (height - layout.height).toFloat())
            layout.draw(this)
            restore()
        }
    }

    //开启跑马灯 (no JVM overload without the block: TextView has a startMarquee() of its own)
    fun startMarquee(marqueeBlock: (() -> Unit)? = null) {
        textLength = paint.measureText(text.toString())
        //文字宽度小于等于宽度，无需跑马灯，直接返回
        if (textLength <= this.width) {
            when (lengthOfStay) {
                0L -> {
                    marqueeBlock?.invoke()
                }
                else -> {
                    postDelayed(marqueeBlock?.let {
                        Runnable {
                            it.invoke()
                        }
                    }, lengthOfStay)
                }
            }
            return
        }
        when (animator) {
            null -> {
                // The text scrolls until its right end meets the view's right edge; 500 px of text
                // in a 300 px view animates offset from 0 to 200.
                animator = ObjectAnimator.ofFloat(this, "offset", 0F, textLength - width)
                animator!!.interpolator = LinearInterpolator()
            }
            else -> {
                animator!!.setFloatValues(0F, textLength - width)
            }
        }
        // playSpeed is milliseconds per pixel, so 200 px at 10 takes 2000 ms.
        animator!!.duration = (playSpeed * (textLength - width)).toLong()
        animator!!.addListener(MarqueeListener(animator!!.duration, marqueeBlock))
        animator!!.start()
    }

    //取消动画
    private fun destroy() {
        animator?.run {
            cancel()
            removeAllListeners()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }
}
