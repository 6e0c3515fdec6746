package com.gj.basemodule.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A question dialog: a message with a positive and a negative button. */
public class AngelDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveText(int resId) {
            builder.setPositiveButton(resId, null);
            return this;
        }

        public Builder setNegativeText(int resId) {
            builder.setNegativeButton(resId, null);
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Dialog create() {
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }));
            return dialog;
        }
    }
}
