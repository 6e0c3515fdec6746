/*
 * Draws a horizontal, pill-shaped progress bar. A translucent white rounded track spans the full
 * measured width, and a white fill covers the share given by currentCount over maxCount. onMeasure
 * stores the size in fields that onDraw reads, and setCurrentCount caps the value at the maximum
 * and asks for a redraw.
 */
package com.zenlemex.chatapp.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.yidui.jiaoyouba.R;

public class CustomizedProgressBar extends View {
    private Context context;
    private Paint bgPaint;
    private Paint progressPaint;

    /**
     * The current value is capped at maxCount by setCurrentCount but has no lower bound.
     */
    private float currentCount;
    private float maxCount = 100;

    /**
     * These hold the size from the last onMeasure and are 0 until it runs.
     */
    private int measuredWidth, measuredHeight;
    private LinearGradient gradient;

    public CustomizedProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomizedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.white_alpha));
        // Removing the background drawable leaves only the shapes from onDraw visible.
        setBackgroundResource(0);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景
        RectF rectF = new RectF(0, 0, measuredWidth, measuredHeight);
        // A corner radius of half the height gives fully semicircular ends.
        canvas.drawRoundRect(rectF, measuredHeight / 2, measuredHeight / 2, bgPaint);

        // The fill width is rounded to the nearest pixel, e.g. width 200 with 30 of 100 gives
        // 200*0.3+0.5=60.5, which becomes 60.
        int currentWidth = (int) (measuredWidth * (currentCount * 1f / maxCount) + 0.5);

        // A rounded rect cannot keep half-height corners when it is narrower than it is tall, so a
        // circle with diameter currentWidth is drawn instead. For example, width 10 and height 18
        // give radius 5 at (5, 9), and width 0 draws nothing.
        if (currentWidth <= measuredHeight) {
            canvas.drawCircle(currentWidth / 2, measuredHeight / 2, currentWidth / 2, progressPaint);
        } else {
            //绘制进度
            RectF progressRect = new RectF(0, 0, currentWidth, measuredHeight);
            canvas.drawRoundRect(progressRect, measuredHeight / 2, measuredHeight / 2, progressPaint);
        }
    }

    private LinearGradient getLinearGradient() {
        // The gradient is built on the first call from the current width and height and then
        // reused, even if the size changes.
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, getWidth(), measuredHeight,
                    new int[]{context.getResources().getColor(R.color.progress_color_1),
                            context.getResources().getColor(R.color.progress_color_2)}, null, Shader.TileMode.CLAMP);
        }
        return gradient;
    }


    private int dpToPx(final int value) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The value is rounded half away from zero, e.g. 18dp at density 2.75 gives 49.5+0.5,
        // which becomes 50px.
        return (int) (value * metrics.density + (value >= 0 ? 0.5f : -0.5f));
    }


    public void setMaxCount(float maxCount) {
        // Setting the maximum neither redraws nor re-caps the current value, so set the maximum
        // before the current count.
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //宽度
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSpecSize;
        } else {
            measuredWidth = 0;
        }
        //高度
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = dpToPx(18);
        } else {
            measuredHeight = heightSpecSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
