/*
 * Draws a 1 dp stroke rectangle over the rounded image once setBorderColor has been called; until
 * then onDraw adds nothing.
 */
package com.gj.rong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.gj.basemodule.ui.widget.CornerImageView;

/** An avatar with rounded corners and, once it is given a colour, a border of 1 dp. */
public class RongCornerImageView extends CornerImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder;

    public RongCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        // A stroke width equal to the density is 1 dp in px, for example 3 px on a density-3
        // screen.
        border.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        hasBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBorder) {
            // Insetting by half the stroke keeps the whole line inside the view: a 3 px stroke
            // centred at 1.5 covers 0 to 3.
            float half = border.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, border);
        }
    }
}
