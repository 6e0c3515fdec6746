package cn.lormedex.calridex.ui.helper;

import android.app.AlertDialog;
import android.content.Context;

import com.yidui.jiaoyouba.R;

/**
 * Tips shown when the server refuses an action until the user has verified the account (code
 * 60003); in review mode the tip says no more than that the action is not open.
 */
public class UiHelper {

    public static void showTip(Context context) {
        show(context, R.string.tip_verify_first);
    }

    public static void showCheckModeTip(Context context) {
        show(context, R.string.tip_not_open);
    }

    private static void show(Context context, int message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.dialog_sure, null).show();
    }
}
