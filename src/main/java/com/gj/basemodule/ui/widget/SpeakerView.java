/*
 * Draws a speaker as one to three concentric 90-degree arcs centred on the midpoint of the left
 * edge, and can animate them. startAnimation resets to one arc and schedules tick every 300ms,
 * which cycles the arc count and redraws. stopAnimation clears the flag, so the pending tick does
 * nothing, and shows all three arcs again.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The speaker of a voice message: three arcs, which light up one after another while it plays. */
public class SpeakerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;
    /**
     * The number of arcs drawn, from 1 to 3; 3 is the resting picture.
     */
    private int step = 3;

    public SpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF333333);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnimation() {
        animating = true;
        step = 1;
        postDelayed(this::tick, 300);
    }

    public void stopAnimation() {
        animating = false;
        step = 3;
        invalidate();
    }

    private void tick() {
        if (animating) {
            // step % 3 + 1 cycles the count 1, 2, 3, 1; from 3, 3 % 3 + 1 gives 1.
            step = step % 3 + 1;
            invalidate();
            postDelayed(this::tick, 300);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        for (int i = 1; i <= step; i++) {
            // Radii are thirds of the smaller side; a 30px-high view gets 10, 20 and 30px. Each
            // arc sweeps from -45 to +45 degrees around the left edge's midpoint, so the arcs open
            // to the right.
            float r = size * i / 3f;
            canvas.drawArc(new RectF(-r, getHeight() / 2f - r, r, getHeight() / 2f + r), -45, 90, false, paint);
        }
    }
}
