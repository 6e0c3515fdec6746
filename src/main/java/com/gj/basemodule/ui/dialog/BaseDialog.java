package com.gj.basemodule.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** The base of the app's dialogs that set their own content, in the given theme. */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
