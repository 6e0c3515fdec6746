package com.zenlemex.chatpay.common.ui

import android.app.Activity
import android.widget.ImageView
import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.api.RxLogger
import com.gj.basemodule.observer.NetworkErrorObserver
import com.google.gson.annotations.SerializedName
import com.lormedex.calridex.event.BalanceRefreshEvent
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.BaseResponse
import tv.zenlemex.core.network.response.BaseResponseTransformer
import tv.zenlemex.core.rx.RxTransformer
import com.gj.basemodule.BaseApp
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.dialog.AngelDialog
import com.yidui.jiaoyouba.R
import io.reactivex.Observable

/**
 * The way to recharge when the balance is not enough: a dialog whose recharge button pays through
 * the billing service and has the server check the payment. The billing service is not part of
 * this build: no payment is ever made, so the server's answer (not paid) is shown and no recharge
 * changes the balance; a paid one would have the balance read again.
 */
class RechargeHelper {
    companion object {
        /** The user's balance after each completed recharge: none completes here. */
        @JvmStatic
        fun getBalanceObservable(): Observable<Long> = Observable.never()
    }

    /** from: where the recharge is asked for (1: a gift panel, 2: picking up a paid call). */
    @JvmOverloads
    fun showRecharge(activity: Activity, from: Int = 0) {
        AngelDialog.Builder(activity)
            .setTitle(R.string.recharge_title)
            .setMessage(R.string.recharge_balance_not_enough)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.recharge_go)
            .setRightClickListener { pay(from) }
            .build()
            .show()
    }

    /** The same offer, on the screen in front (the voice room's view model has no screen). */
    fun showRechargeDialog() {
        val activity = BaseApp.getTopActivityRef()?.get()
        if (activity != null && !activity.isFinishing) {
            showRecharge(activity)
        }
    }

    private fun pay(from: Int) {
        val request = CheckRequest(from)
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.rechargeCheckPath)
        NetworkClient.getInstance().post(request)
            .compose(BaseResponseTransformer(Any::class.java))
            .compose(RxTransformer())
            .doOnEach(RxLogger(ApiEndpoints.rechargeCheckPath))
            .subscribe(object : NetworkErrorObserver<BaseResponse<Any>>() {
                override fun onNext(response: BaseResponse<Any>) {
                    EventBus.getDefault().post(BalanceRefreshEvent())
                }
            })
    }

    private class CheckRequest(@SerializedName("from") val from: Int) : BaseRequest()

    /** The first-recharge offer, with its picture. */
    fun showFirstRecharge(activity: BaseMFragmentActivity, img: String) {
        val picture = ImageView(activity)
        ImageLoader.getInstance().loadImage(activity, picture, img)
        AngelDialog.Builder(activity).setMessage(R.string.friends_first_recharge).setContentView(picture)
            .setRightText(R.string.i_know).build().show()
    }
}
