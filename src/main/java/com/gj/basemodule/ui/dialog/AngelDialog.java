package com.gj.basemodule.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gj.basemodule.R;

/**
 * The app's question dialog: a title, a message and a left and a right button; each button
 * closes the dialog and then runs its listener.
 */
public class AngelDialog {

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int messageGravity = Gravity.CENTER;
        private CharSequence leftText;
        private CharSequence rightText;
        private boolean onlyOneButton;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setLeftText(int resId) {
            this.leftText = context.getString(resId);
            return this;
        }

        public Builder setRightText(int resId) {
            this.rightText = context.getString(resId);
            return this;
        }

        /** Only the left button shows. */
        public Builder setOnlyOneButton(boolean onlyOneButton) {
            this.onlyOneButton = onlyOneButton;
            return this;
        }

        public Builder setLeftClickListener(View.OnClickListener listener) {
            this.leftListener = listener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener listener) {
            this.rightListener = listener;
            return this;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_angel);
            TextView titleView = dialog.findViewById(R.id.tvDialogTitle);
            titleView.setText(title);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            TextView messageView = dialog.findViewById(R.id.tvDialogMessage);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            bind(dialog, dialog.findViewById(R.id.tvDialogLeft), leftText, leftListener);
            bind(dialog, dialog.findViewById(R.id.tvDialogRight), onlyOneButton ? null : rightText, rightListener);
            return dialog;
        }

        private static void bind(Dialog dialog, TextView button, CharSequence text, View.OnClickListener listener) {
            button.setText(text);
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}
