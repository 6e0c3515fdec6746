package com.gj.basemodule.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** A question dialog: a message with a positive and a negative button. */
public class AngelDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private View.OnClickListener positiveListener;
        private Integer titleGravity;
        private Integer messageGravity;
        private Boolean canceledOnTouchOutside;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setMessage(int resId) {
            builder.setMessage(resId);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setTitle(int resId) {
            builder.setTitle(resId);
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            titleGravity = gravity;
            return this;
        }

        /** A view of its own in place of the message. */
        public Builder setContentView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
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
            applySettings(dialog);
            return dialog;
        }

        /** The settings that the AlertDialog's builder has no place for. */
        private void applySettings(AlertDialog dialog) {
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            if (titleGravity != null || messageGravity != null) {
                dialog.create();
                applyGravity(dialog.findViewById(android.R.id.message), messageGravity);
                applyGravity(dialog.findViewById(dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android")), titleGravity);
            }
        }

        private static void applyGravity(View view, Integer gravity) {
            if (view instanceof TextView && gravity != null) {
                ((TextView) view).setGravity(gravity);
            }
        }
    }
}
