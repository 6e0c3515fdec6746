package cn.lormedex.calridex.ui.dialog;

import android.content.Context;

import com.gj.basemodule.ui.dialog.HintDialog;
import com.yidui.jiaoyouba.R;

/** The app's small dialogs. */
public class DialogHelper {

    /** Tells the user that the room's red packages are not open to them yet. */
    public static void showTipDialog(Context context) {
        new HintDialog.Builder(context)
                .setContent(context.getString(R.string.vr_red_package_tip))
                .setPositiveText(R.string.vr_confirm)
                .build()
                .show();
    }
}
