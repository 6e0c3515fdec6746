package com.zenlemex.chatpay.common.ui

import android.widget.ImageView
import com.gj.basemodule.BaseApp
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.dialog.AngelDialog
import com.yidui.jiaoyouba.R
import io.reactivex.Observable

/**
 * The way to recharge when the balance is not enough. The recharge page and its payments (a
 * billing service) are not part of this build: the user is told that the balance is not enough, or
 * shown the offer; no payment is ever made, so no recharge changes the balance.
 */
class RechargeHelper {
    companion object {
        /** The user's balance after each completed recharge: none completes here. */
        @JvmStatic
        fun getBalanceObservable(): Observable<Long> = Observable.never()
    }

    /** from: where the recharge is asked for (2: picking up a paid call). */
    @JvmOverloads
    fun showRecharge(activity: BaseMFragmentActivity, from: Int = 0) {
        AngelDialog.Builder(activity)
            .setMessage(R.string.recharge_balance_not_enough)
            .setPositiveText(R.string.dialog_sure)
            .build()
            .show()
    }

    /** The same answer, on the screen in front (the voice room's view model has no screen). */
    fun showRechargeDialog() {
        val activity = BaseApp.getTopActivityRef()?.get()
        if (activity == null || activity.isFinishing) {
            return
        }
        AngelDialog.Builder(activity)
            .setMessage(R.string.recharge_balance_not_enough)
            .setPositiveText(R.string.dialog_sure)
            .build()
            .show()
    }

    /** The first-recharge offer, with its picture. */
    fun showFirstRecharge(activity: BaseMFragmentActivity, img: String) {
        val picture = ImageView(activity)
        ImageLoader.getInstance().loadImage(activity, picture, img)
        AngelDialog.Builder(activity).setMessage(R.string.friends_first_recharge).setContentView(picture)
            .setRightText(R.string.i_know).build().show()
    }
}
