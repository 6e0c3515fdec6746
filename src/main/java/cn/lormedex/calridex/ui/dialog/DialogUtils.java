package cn.lormedex.calridex.ui.dialog;

import com.gj.basemodule.ui.dialog.AngelDialog;

import android.app.AlertDialog;
import android.content.Context;

import com.yidui.jiaoyouba.R;

/** The app's tips and confirmations. */
public class DialogUtils {

    /** Videos need real-person verification. */
    public static void showAuthTip(Context context) {
        showTip(context, R.string.tip_video_need_auth);
    }

    /** The same, in review mode (no mention of what review mode hides). */
    public static void showAuthTipInCheckMode(Context context) {
        showTip(context, R.string.tip_video_need_auth_check_mode);
    }

    /** Publishing a moment needs real-person verification. */
    public static void showPublishAuthTip(Context context) {
        showTip(context, R.string.tip_publish_need_auth);
    }

    /** Publishing a moment is not open to this user now. */
    public static void showAuditDoorTip(Context context) {
        showTip(context, R.string.tip_publish_audit_door);
    }

    public static void showConfirmDialog(Context context, String title, String message, String cancelText, String confirmText,
                                         boolean cancelable, boolean canceledOnTouchOutside, OnDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, (d, which) -> listener.onCancel())
                .setPositiveButton(confirmText, (d, which) -> listener.onConfirm())
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private static void showTip(Context context, int messageId) {
        new AlertDialog.Builder(context).setMessage(messageId).setPositiveButton(R.string.i_know, null).show();
    }

    /** A tip: the message with one button that closes it. */
    public static void showTipDialog(Context context, String message) {
        new AngelDialog.Builder(context)
                .setMessage(message)
                .setLeftText(R.string.i_know)
                .setOnlyOneButton(true)
                .build()
                .show();
    }
}
