package com.gj.basemodule.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gj.basemodule.R;

/** A dialog with a message, a cancel button and a confirm button. */
public class CommonDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private View.OnClickListener onConfirmListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context).setNegativeButton(R.string.cancel, null);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Runs on the confirm button, before the dialog closes. */
        public Builder setOnConfirmListener(View.OnClickListener listener) {
            onConfirmListener = listener;
            return this;
        }

        public Dialog build() {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            });
            return builder.create();
        }
    }
}
