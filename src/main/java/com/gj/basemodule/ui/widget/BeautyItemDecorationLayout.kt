/*
 * Draws a dashed rectangular border around a rounded-corner layout, using a dash width and color
 * read from XML attributes (0 and white by default). Each size change rebuilds the parent's mPath
 * inset by the dash width, so the rounded content sits inside the border band, and stores a second
 * rectangle for the dashes. After the parent's clip step, that rectangle is painted with the
 * shared mPaint, but only when the dash width is positive.
 */
package com.gj.basemodule.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.gj.basemodule.R

/**
 * 美化布局，装饰布局
 */
class BeautyItemDecorationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RoundCornerLayout(context, attrs, defStyleAttr) {
    private val dashWidth: Float
    private val dashColor: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BeautyItemDecorationLayout)
        dashWidth = typedArray.getDimension(R.styleable.BeautyItemDecorationLayout_rc_dash_width, 0f)
        dashColor = typedArray.getColor(R.styleable.BeautyItemDecorationLayout_rc_dash_color, Color.WHITE)
        typedArray.recycle()
    }

    private lateinit var mDashRect: RectF

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mPath.reset()
        // Inset example: with dashWidth 8 and strokeWidth 2, the path's left edge is at 9, while
        // the dash rectangle's left edge is at 4, so its 8-pixel stroke centered there covers 0 to
        // 8 and stops just short of the path.
        mPath.addRoundRect(
            RectF(
                dashWidth + 0f + strokeWidth / 2,
                dashWidth + 0f + strokeWidth / 2,
                w - dashWidth - strokeWidth / 2,
                h - dashWidth - strokeWidth / 2
            ),
            floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius), Path.Direction.CW
        )
        //这里的rectF是用于画虚线的
        mDashRect = RectF(
            dashWidth / 2 + 0f,
            0 + dashWidth / 2,
            width - dashWidth / 2,
            height - dashWidth / 2
        )
    }

    override fun afterClipPath(canvas: Canvas) {
        super.afterClipPath(canvas)
        if (dashWidth > 0) {
            val rectF: RectF = mDashRect  //虚线
            mPaint.color = dashColor  //虚线的颜色
            mPaint.strokeWidth = dashWidth  //虚线的宽度
            //设置线段和间隔的大小，第二个参数是前者的偏移量
            mPaint.pathEffect = DashPathEffect(floatArrayOf(width / 20f, width / 20f), 0f)
            // Clearing the xfermode makes the dashes paint normally, whatever mode was left on the
            // shared paint.
            mPaint.xfermode = null
            canvas.drawRect(rectF, mPaint)
        }
    }
}
