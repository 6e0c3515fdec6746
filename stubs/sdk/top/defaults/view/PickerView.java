/*
 * Stand-in for PickerView of the picker library top.defaults.view (not served by the registry): a
 * one-line wheel that shows the selected item's text. The selection is set in code, or moved one
 * item by a tap on the upper (previous) or lower (next) half; there is no fling or scrolling.
 */
package top.defaults.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PickerView extends View {

    /** An item the wheel shows. */
    public interface PickerItem {
        String getText();
    }

    /** The items of a wheel. */
    public abstract static class Adapter<T extends PickerItem> {
        public abstract int getItemCount();

        public abstract T getItem(int index);

        public String getText(int index) {
            T item = getItem(index);
            return item == null ? "" : item.getText();
        }
    }

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(PickerView pickerView, int previousPosition, int selectedItemPosition);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Adapter<? extends PickerItem> adapter;
    private int selected;
    private OnSelectedItemChangedListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public <T extends PickerItem> void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;
        selected = 0;
        invalidate();
    }

    public Adapter<? extends PickerItem> getAdapter() {
        return adapter;
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public <T extends PickerItem> T getSelectedItem(Class<T> cls) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        return cls.cast(adapter.getItem(selected));
    }

    /** Selects the item (kept within the adapter's range) and tells the listener. */
    public void setSelectedItemPosition(int position) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        int target = Math.max(0, Math.min(position, count - 1));
        int previous = selected;
        selected = target;
        invalidate();
        if (listener != null) {
            listener.onSelectedItemChanged(this, previous, target);
        }
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            setSelectedItemPosition(selected + (event.getY() < getHeight() / 2f ? -1 : 1));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 3);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(adapter.getText(selected), getWidth() / 2f, y, paint);
    }
}
