package com.lormedex.calridex.common;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Shared screen pieces. */
public class AssetUtils {

    /** Shows a loading dialog that the user cannot close, and returns it. */
    public static AlertDialog showLoadingDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
