/*
 * An EditText that controls a separate clear view. bindClearView shows that view only while the
 * field holds text, and a tap on it empties the field.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/** An input with a bound clear button, shown while there is text; a tap on it clears the text. */
public class BindClearEditText extends AppCompatEditText {

    public BindClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindClearView(View clearView) {
        // Visibility is set once here because the watcher below reacts only to later edits, so
        // text present at bind time would otherwise leave the view in its old state.
        clearView.setVisibility(length() > 0 ? View.VISIBLE : View.GONE);
        // Clearing fires afterTextChanged, which then hides the view.
        clearView.setOnClickListener(v -> setText(""));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
