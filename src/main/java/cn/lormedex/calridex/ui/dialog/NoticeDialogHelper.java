/*
 * Shows a server notice in a plain system alert whose only button, the platform's OK, closes it.
 */
package cn.lormedex.calridex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a notice from the server. */
public class NoticeDialogHelper {

    public static void show(Activity activity, String notice) {
        new AlertDialog.Builder(activity).setMessage(notice).setPositiveButton(android.R.string.ok, null).show();
    }
}
