/*
 * Builds and shows a message dialog from one inflated layout. The constructor inflates the view
 * and looks up its message, code, icon and two buttons, and the chained setters fill them in.
 * show() attaches the layout to a Dialog and makes a button visible only if it already has text,
 * so buttons should be set up before show(). The positive button first requests storage write
 * permission and reaches its listener only once that is granted. The negative button dismisses and
 * calls its listener straight away.
 */
package com.zenlemex.chatapp.update;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.utils.StorageUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yidui.jiaoyouba.R;

import java.util.List;

import tv.zenlemex.core.util.UiUtils;

/**
 * 自定义Dialog
 */
public class CommonDialog {
    private Context context;
    /**
     * Root of the inflated layout: every view field and the custom panel are looked up inside it,
     * and show() installs it as the dialog's content.
     */
    private View contentView;
    private TextView messageView;

    private TextView codeView;

    private ImageView iconView;

    private Button positiveButton;

    private Button negativeButton;

    /**
     * Created once in the constructor and shared by both click paths, which dismiss it and then
     * pass it to the caller's listener.
     */
    private Dialog dialog;
    private boolean hasCustomView;

    public CommonDialog(Context context) {
        this.context = context;
        // Inflated with no parent, so the view is attached only when show() calls setContentView.
        contentView = View.inflate(context, R.layout.a_common_qustom_dialog_layout, null);
        messageView = contentView.findViewById(R.id.message);
        codeView = contentView.findViewById(R.id.tvCode);
        iconView = contentView.findViewById(R.id.icon);
        positiveButton = contentView.findViewById(R.id.positive);
        negativeButton = contentView.findViewById(R.id.negative);
        dialog = new Dialog(context,R.style.base_dialog);
    }

    public CommonDialog setMessage(int messageId) {
        messageView.setText(messageId);
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setIcon(int drawableId) {
        iconView.setImageResource(drawableId);
        return this;
    }

    public CommonDialog setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        return this;
    }

    /**
     * The listener receives the dialog and BUTTON_POSITIVE only after the storage permission is
     * granted; a null listener just closes the dialog on grant.
     */
    public CommonDialog setPositiveButton(int buttonTextId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(buttonTextId);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Both buttons stay disabled while the permission request is pending, so further
                // taps cannot start a second request or dismiss the dialog mid-request; they are
                // re-enabled only on denial.
                positiveButton.setEnabled(false);
                negativeButton.setEnabled(false);
                // 下载更新前先申请存储权限
                AndPermission.with(view.getContext())
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(list -> onPermissionGranted(listener, list))
                        .onDenied(list -> onPermissionDenied(view, list))
                        .start();
            }

            // Dismisses first, then reports BUTTON_POSITIVE, so the listener runs with the dialog
            // already closed; the granted list is not used.
            private void onPermissionGranted(DialogInterface.OnClickListener listener, List list) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }

            // Leaves the dialog open and restores both buttons so the user can tap again;
            // StorageUtils.shouldToastOnDenied() chooses between a short toast and the
            // PermissionGuide screen opened from the button's context.
            private void onPermissionDenied(View view, List list) {
                positiveButton.setEnabled(true);
                negativeButton.setEnabled(true);
                if (StorageUtils.shouldToastOnDenied()) {
                    UiUtils.showToast(R.string.no_storage_permission_for_download);
                } else {
                    PermissionGuide.show(view.getContext());
                }
            }
        });
        return this;
    }

    /**
     * Both overloads wrap the listener in NegativeClickListener, which dismisses without any
     * permission step.
     */
    public CommonDialog setNegativeButton(final int buttonTextId, final DialogInterface.OnClickListener listener) {
        negativeButton.setText(buttonTextId);
        negativeButton.setOnClickListener(new NegativeClickListener(listener));
        return this;
    }

    public CommonDialog setNegativeButton(final CharSequence buttonText, final DialogInterface.OnClickListener listener) {
        negativeButton.setText(buttonText);
        negativeButton.setOnClickListener(new NegativeClickListener(listener));
        return this;
    }

    /**
     * Inflates layoutId with the passed context rather than the stored one and appends it to
     * customPanel; being a FrameLayout, repeated calls stack views on top of each other.
     */
    public CommonDialog addCustomView(int layoutId, Context mContext) {
        View customView = View.inflate(mContext, layoutId, null);
        FrameLayout panel = contentView.findViewById(R.id.customPanel);
        panel.addView(customView);
        hasCustomView = true;
        return this;
    }

    public CommonDialog addCustomView(View customView) {
        FrameLayout panel = contentView.findViewById(R.id.customPanel);
        panel.addView(customView);
        hasCustomView = true;
        return this;
    }


    /**
     * Reveals each button that has non-empty text, attaches contentView and shows the dialog, then
     * returns the underlying Dialog.
     */
    public Dialog show() {
        if (!TextUtils.isEmpty(positiveButton.getText())) {
            positiveButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(negativeButton.getText())) {
            negativeButton.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;

    }

    private class PositiveClickListener implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;

        public PositiveClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    /**
     * Dismisses the dialog before calling the listener with BUTTON_NEGATIVE; a null listener just
     * closes the dialog.
     */
    private class NegativeClickListener implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;

        public NegativeClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * Fills the tvCode text view; like the other setters it returns this for chaining.
     */
    public CommonDialog setCode(String code) {
        codeView.setText(code);
        return this;
    }
}
