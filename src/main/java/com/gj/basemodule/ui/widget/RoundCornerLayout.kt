/*
 * A FrameLayout that clips its children to a rounded rectangle and can draw a border on top. The
 * radius, stroke width and stroke colour are read once from XML attributes. onSizeChanged rebuilds
 * the path for the new size, and dispatchDraw clips to that path, draws the children, then calls
 * afterClipPath before restoring the canvas. Subclasses can override afterClipPath and use the
 * protected path, paint, stroke width and radii.
 */
package com.gj.basemodule.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.gj.basemodule.R

/**
 * A layout whose children are clipped to a rounded rectangle (rc_radius), with a border of
 * rc_stroke_width in rc_stroke_color drawn over them; subclasses draw more in [afterClipPath].
 */
open class RoundCornerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    protected val mPath = Path()
    protected val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val strokeWidth: Float
    private val strokeColor: Int
    protected val topLeftRadius: Float
    protected val topRightRadius: Float
    protected val bottomRightRadius: Float
    protected val bottomLeftRadius: Float

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout)
        // A single radius goes to all four corners, though the separate fields let subclasses read
        // each corner. Missing attributes give a radius of 0, a stroke of 0 and white.
        val radius = typedArray.getDimension(R.styleable.RoundCornerLayout_rc_radius, 0f)
        topLeftRadius = radius
        topRightRadius = radius
        bottomRightRadius = radius
        bottomLeftRadius = radius
        strokeWidth = typedArray.getDimension(R.styleable.RoundCornerLayout_rc_stroke_width, 0f)
        strokeColor = typedArray.getColor(R.styleable.RoundCornerLayout_rc_stroke_color, Color.WHITE)
        typedArray.recycle()
        mPaint.style = Paint.Style.STROKE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mPath.reset()
        // The rectangle is inset by half the stroke width on each side, so a stroke centred on the
        // path stays inside the view; for example, a 4px stroke on a 100x50 view gives a rectangle
        // from 2,2 to 98,48.
        mPath.addRoundRect(
            RectF(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2),
            floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius), Path.Direction.CW
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        val count = canvas.save()
        canvas.clipPath(mPath)
        super.dispatchDraw(canvas)
        // afterClipPath runs before restoreToCount, so anything it draws is still limited to the
        // rounded shape.
        afterClipPath(canvas)
        canvas.restoreToCount(count)
    }

    /** Draws over the clipped children: the border. */
    protected open fun afterClipPath(canvas: Canvas) {
        // Colour, width and path effect are reset before each border draw, since mPaint is shared
        // with subclasses and may carry their settings.
        if (strokeWidth > 0) {
            mPaint.color = strokeColor
            mPaint.strokeWidth = strokeWidth
            mPaint.pathEffect = null
            canvas.drawPath(mPath, mPaint)
        }
    }
}
