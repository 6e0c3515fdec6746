package com.gj.basemodule.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gj.basemodule.R;

/**
 * The app's question dialog: a title, a message (or a view of its own) and a left (negative) and
 * a right (positive) button; each button closes the dialog and then runs its listener.
 */
public class AngelDialog extends Dialog {

    private AngelDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int titleGravity = Gravity.CENTER;
        private CharSequence message;
        private int messageGravity = Gravity.CENTER;
        private View contentView;
        private CharSequence leftText;
        private CharSequence rightText;
        private boolean onlyOneButton;
        private boolean singleButton;
        private boolean cancelable = true;
        private Boolean canceledOnTouchOutside;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private float cornerRadius;
        private int width;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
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

        /** A white window with corners of this radius (px) instead of the theme's background. */
        public Builder setCornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        /** The window's width in pixels (the theme's when not set). */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /** A view of its own in place of the message. */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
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

        public Builder setNegativeText(int resId) {
            return setLeftText(resId);
        }

        public Builder setPositiveText(int resId) {
            return setRightText(resId);
        }

        public Builder setNegativeText(CharSequence text) {
            this.leftText = text;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.rightText = text;
            return this;
        }

        /** The right (positive) button's listener; the button says "确定" unless given a text. */
        public Builder setOnPositiveClickListener(View.OnClickListener listener) {
            if (rightText == null) {
                rightText = context.getString(R.string.confirm);
            }
            return setRightClickListener(listener);
        }

        /** Only the right (positive) button shows. */
        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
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

        public Builder setPositiveListener(View.OnClickListener listener) {
            return setRightClickListener(listener);
        }

        /** The left (negative) button's listener; the button says "取消" unless given a text. */
        public Builder setNegativeListener(View.OnClickListener listener) {
            if (leftText == null) {
                setLeftText(R.string.cancel);
            }
            return setLeftClickListener(listener);
        }

        public AngelDialog create() {
            return build();
        }

        public AngelDialog build() {
            AngelDialog dialog = new AngelDialog(context);
            dialog.setContentView(R.layout.dialog_angel);
            dialog.setCancelable(cancelable);
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            TextView titleView = dialog.findViewById(R.id.tvDialogTitle);
            titleView.setText(title);
            titleView.setGravity(titleGravity);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            TextView messageView = dialog.findViewById(R.id.tvDialogMessage);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            if (contentView != null) {
                ((FrameLayout) dialog.findViewById(R.id.flDialogContent)).addView(contentView);
            }
            bind(dialog, dialog.findViewById(R.id.tvDialogLeft), singleButton ? null : leftText, leftListener);
            bind(dialog, dialog.findViewById(R.id.tvDialogRight), onlyOneButton ? null : rightText, rightListener);
            if (cornerRadius > 0) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.WHITE);
                background.setCornerRadius(cornerRadius);
                dialog.getWindow().setBackgroundDrawable(background);
            }
            if (width > 0) {
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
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
