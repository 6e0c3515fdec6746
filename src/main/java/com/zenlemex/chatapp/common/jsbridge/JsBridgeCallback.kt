package com.zenlemex.chatapp.common.jsbridge

import com.gj.basemodule.danmu.ShareEntity
import com.gj.rong.event.OnPkgGiftChangedEvent
import com.lormedex.calridex.event.BalanceRefreshEvent
import org.greenrobot.eventbus.EventBus

/**
 * The app's answer to a page shown outside a screen of its own: a payment or a change of coins has
 * the balance read again, a change of the bag has the gift lists loaded again; the rest is the
 * page's own business.
 */
open class JsBridgeCallback : WebViewCallback {
    override fun onShare() {}
    override fun onLoadUrlFinished(isSuccess: Boolean, url: String?, title: String?) {}
    override fun goBack() {}
    override fun autoGreetOpen() {}
    override fun setShareData(shareData: ShareEntity) {}
    override fun greet(uid: String) {}
    override fun changeMenuButton(title: String, url: String) {}
    override fun onTitle(title: String) {}

    override fun onPaySuccess(payType: Int) {
        EventBus.getDefault().post(BalanceRefreshEvent())
    }

    override fun refreshPackage(payType: Int) {
        EventBus.getDefault().post(OnPkgGiftChangedEvent())
    }

    override fun refreshCoin(coin: String) {
        EventBus.getDefault().post(BalanceRefreshEvent())
    }

    override fun onCoinChanged(diff: Int) {
        EventBus.getDefault().post(BalanceRefreshEvent())
    }
}
