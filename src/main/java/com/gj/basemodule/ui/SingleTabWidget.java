package com.gj.basemodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gj.basemodule.R;

/**
 * A bar of tabs side by side, one selected: each tab is the given layout with its icon
 * (R.id.ivTabIcon) and text (R.id.tvTabText), whose drawable and colour follow the selection.
 * Tapping a tab selects it; the listener hears every selection, a repeated one too.
 */
public class SingleTabWidget extends LinearLayout {
    public interface OnTabChangedListener {
        void onTabChanged(int index);
    }

    private int layout;
    private OnTabChangedListener listener;

    public SingleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void addTab(int icon, int text, int index, int color) {
        View tab = LayoutInflater.from(getContext()).inflate(layout, this, false);
        ((ImageView) tab.findViewById(R.id.ivTabIcon)).setImageResource(icon);
        TextView textView = tab.findViewById(R.id.tvTabText);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), color));
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(tab, index, params);
        tab.setOnClickListener(v -> setCurrentTab(indexOfChild(v)));
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onTabChanged(index);
        }
    }
}
