/*
 * Builds and shows an alert dialog in one call. The message and button labels are string resource
 * ids, and the returned dialog is already showing, so the caller can dismiss it later.
 */
package com.lormedex.calridex.helper.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** Plain dialogs: a message with a positive and a negative button. */
public class DialogUtil {
    public static Dialog show(Activity activity, int message, int positive, int negative,
                              DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }
}
