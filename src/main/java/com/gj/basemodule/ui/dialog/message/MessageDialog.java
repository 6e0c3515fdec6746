/*
 * Wraps an AlertDialog.Builder that always carries an OK button; the setters forward to the
 * builder and return this for chaining, and build creates the dialog.
 */
package com.gj.basemodule.ui.dialog.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** A dialog with a message and an OK button. */
public class MessageDialog {
    private final AlertDialog.Builder builder;

    public MessageDialog(Activity activity) {
        // With a null listener, the OK button only dismisses the dialog.
        builder = new AlertDialog.Builder(activity).setPositiveButton(android.R.string.ok, null);
    }

    public MessageDialog setMessage(int resId) {
        builder.setMessage(resId);
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public Dialog build() {
        return builder.create();
    }
}
