package syvavan.senseme.com.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The beauty panel's slider: 200 steps from the low end of its limit, with the value shown beside
 * it. setLimit(min, max) makes the progress run from min to min + 200 and the shown value from min
 * to max: with (0, 100), progress 90 shows 45; with (-100, 100), progress -50 shows -50. Every
 * change of progress, by the user or by setProgress, reaches the listener.
 */
public class BeautySeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private static final int STEPS = 200;

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress, boolean fromUser);
    }

    private final SeekBar seekBar;
    private final TextView valueView;
    private int min = 0;
    private int max = 100;
    private OnProgressChangeListener listener;

    public BeautySeekBar(Context context) {
        this(context, null);
    }

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        valueView.setMinEms(2);
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextColor(0xFFFFFFFF);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showValue();
    }

    public void setLimit(int min, int max) {
        this.min = min;
        this.max = max;
        showValue();
    }

    public void setProgress(float progress) {
        seekBar.setProgress(Math.round(progress) - min);
        showValue();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
        showValue();
        if (listener != null) {
            listener.onProgressChanged(min + position, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    private void showValue() {
        valueView.setText(String.valueOf(min + seekBar.getProgress() * (max - min) / STEPS));
    }
}
