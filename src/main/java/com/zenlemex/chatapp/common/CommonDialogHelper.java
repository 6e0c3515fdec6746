package com.zenlemex.chatapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.gj.basemodule.NextEventMessage;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.yidui.jiaoyouba.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/** Dialogs that several screens show. */
public class CommonDialogHelper {
    /** The permissions that were refused, and the way to the app's settings to allow them. */
    public static void showPermissionDialog(Activity activity, List<String> messages) {
        new AngelDialog.Builder(activity)
                .setMessage(TextUtils.join("\n", messages))
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.to_settings)
                .setPositiveListener(v -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", activity.getPackageName(), null))))
                .create()
                .show();
    }

    /** The way to the settings that allow installing the update; the page answers requestCode. */
    public static void showInstallUnknowPermissionDialog(Context context, List<String> messages, int requestCode) {
        new AngelDialog.Builder(context)
                .setMessage(TextUtils.join("\n", messages))
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.to_settings)
                .setPositiveListener(v -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.fromParts("package", context.getPackageName(), null));
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                })
                .create()
                .show();
    }

    /** The envelope banner of the queue; closing it moves the main screen's dialog queue on. */
    public static void showEnvelopeDialog(Context context) {
        if (context == null) {
            return;
        }
        AngelDialog dialog = new AngelDialog.Builder(context)
                .setMessage(R.string.envelope_banner_message)
                .setOnPositiveClickListener(null)
                .setSingleButton(true)
                .create();
        dialog.setOnDismissListener(d -> EventBus.getDefault().post(new NextEventMessage()));
        dialog.show();
    }
}
