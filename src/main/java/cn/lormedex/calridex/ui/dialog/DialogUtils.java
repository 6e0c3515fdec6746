package cn.lormedex.calridex.ui.dialog;

import android.content.Context;

import com.gj.basemodule.ui.dialog.AngelDialog;
import com.yidui.jiaoyouba.R;

/** The app's small dialogs. */
public class DialogUtils {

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
