package com.gj.rong.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yidui.jiaoyouba.R;

/** A user's age on the colour of the gender, with its sign before it. */
public class GenderAgeTextView extends AppCompatTextView {

    public GenderAgeTextView(Context context) {
        super(context);
    }

    public GenderAgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** sex 1 is male; any other value shows as female. */
    public void setAge(int age, int sex) {
        Drawable sign = getResources().getDrawable(sex == 1 ? R.drawable.icon_boy_social : R.drawable.icon_girl_social);
        sign.setBounds(0, 0, sign.getMinimumWidth(), sign.getMinimumHeight());
        setCompoundDrawables(sign, null, null, null);
        setBackgroundResource(sex == 1 ? R.drawable.bg_chat_male : R.drawable.bg_chat_female);
        setText(String.valueOf(age));
    }
}
