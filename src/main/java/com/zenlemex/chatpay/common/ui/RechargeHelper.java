package com.zenlemex.chatpay.common.ui;

import android.widget.ImageView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.yidui.jiaoyouba.R;

/**
 * The dialogs that ask the user to recharge coins. Payment is not part of this build: they only
 * tell the user.
 */
public class RechargeHelper {

    /** The first-recharge offer, with its picture. */
    public void showFirstRecharge(BaseMFragmentActivity activity, String img) {
        ImageView picture = new ImageView(activity);
        ImageLoader.getInstance().loadImage(activity, picture, img);
        new AngelDialog.Builder(activity).setMessage(R.string.friends_first_recharge).setContentView(picture)
                .setRightText(R.string.i_know).build().show();
    }

    /** The coins are not enough. */
    public void showRecharge(BaseMFragmentActivity activity) {
        new AngelDialog.Builder(activity).setMessage(R.string.friends_recharge).setRightText(R.string.i_know).build().show();
    }
}
