package com.zenlemex.chatpay.common.ui;

import android.app.Activity;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.ui.dialog.HintDialog;
import com.yidui.jiaoyouba.R;

/** Tells the user, on the screen in front, that the coins are not enough and to recharge. */
public class RechargeHelper {

    public void showRechargeDialog() {
        Activity activity = BaseApp.getTopActivityRef() == null ? null : BaseApp.getTopActivityRef().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new HintDialog.Builder(activity)
                .setContent(activity.getString(R.string.vr_recharge_tip))
                .setPositiveText(R.string.vr_confirm)
                .build()
                .show();
    }
}
