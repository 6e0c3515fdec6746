/*
 * A button that is enabled only while every EditText passed to bindInputs is non-empty. One shared
 * watcher on all the inputs reruns update on each text change, and update also runs once at bind
 * time.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

/** A button that is enabled while every bound input has text. */
public class NormalButton extends AppCompatButton {

    public NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindInputs(EditText... inputs) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                update(inputs);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        for (EditText input : inputs) {
            input.addTextChangedListener(watcher);
        }
        // Without this first call, the button keeps its current enabled state until someone types.
        update(inputs);
    }

    private void update(EditText[] inputs) {
        boolean allFilled = true;
        for (EditText input : inputs) {
            // With no inputs the loop never runs and allFilled stays true, so the button is
            // enabled.
            allFilled &= input.length() > 0;
        }
        setEnabled(allFilled);
    }
}
