package com.gj.basemodule.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A hint: a message and one button that closes it. */
public class HintDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private int contentGravity = Gravity.CENTER;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setContent(String content) {
            builder.setMessage(content);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            contentGravity = gravity;
            return this;
        }

        public Builder setPositiveText(int resId) {
            builder.setPositiveButton(resId, null);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Dialog build() {
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(d -> {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null) {
                    message.setGravity(contentGravity);
                }
            });
            return dialog;
        }
    }
}
