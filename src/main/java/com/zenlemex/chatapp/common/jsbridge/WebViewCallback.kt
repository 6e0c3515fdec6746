package com.zenlemex.chatapp.common.jsbridge

import com.gj.basemodule.danmu.ShareEntity

/** What a web page of the app asks of the screen that shows it. */
interface WebViewCallback {
    fun onShare()
    fun onLoadUrlFinished(isSuccess: Boolean, url: String?, title: String?)
    fun goBack()
    fun autoGreetOpen()
    fun setShareData(shareData: ShareEntity)
    fun greet(uid: String)
    fun changeMenuButton(title: String, url: String)
    fun onPaySuccess(payType: Int)
    fun onTitle(title: String)
    fun refreshPackage(payType: Int)
    fun refreshCoin(coin: String)
    fun onCoinChanged(diff: Int)
}
