/*
 * A full-screen, translucent dialog hosts a child UrlFragment that loads a web page. It shows a
 * progress bar and a close button until the page finishes loading. Web callbacks pass through an
 * inner wrapper, which updates the dialog and then forwards them to a caller-supplied
 * WebViewCallback. setWebViewCallback must run before onCreate, because onCreate hands the wrapper
 * to the fragment only once. The visibility property may be set before the view exists; onStart
 * and the load-finished callback apply it later.
 */
package com.lormedex.calridex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.gj.basemodule.danmu.ShareEntity
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.R as ChatAppR
import com.zenlemex.chatapp.common.jsbridge.UrlFragment
import com.zenlemex.chatapp.common.jsbridge.WebViewCallback
import com.gyf.immersionbar.ImmersionBar
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

class LiveFullWebViewDialog : DialogFragment() {

    companion object {
        const val TAG = "LiveFullUrlDialog"

        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String, payType: Int, isLive: Boolean = false, isCancelable: Boolean = true): LiveFullWebViewDialog {
            val args = Bundle()
            args.putString("extra_url", url)
            args.putInt("extra_pay_type", payType)
            args.putBoolean("extra_is_live", isLive)
            args.putBoolean("EXTRA_IS_CANCELABLE", isCancelable)

            val fragment = LiveFullWebViewDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until setWebViewCallback runs. onCreate passes the current value to the fragment,
     * so a callback set after onCreate never reaches it.
     */
    private var callbackWrapper: WebViewCallbackWrapper? = null

    private lateinit var urlFragment: UrlFragment
    /**
     * onStart runs every time the dialog becomes visible again, so this flag limits the layout,
     * loading and close-button setup to the first start.
     */
    private var isInitUI = false

    /**
     * Set true by the wrapper's load-finished callback and never reset here.
     */
    var isLoadFinished = false

    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        this.dismissListener = dismissListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_live_full_webview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)

        // Throws if the dialog was created without arguments, such as without newInstance.
        arguments!!.let {
            isCancelable = it.getBoolean("EXTRA_IS_CANCELABLE")

            val url = it.getString("extra_url")!!
            val payType = it.getInt("extra_pay_type")
            val isLive = it.getBoolean("extra_is_live")
            val fragmentManager = childFragmentManager
            // After recreation, the child fragment manager has already restored the UrlFragment in
            // containerUrl. Reusing it avoids stacking a second page on top.
            val restored = fragmentManager.findFragmentById(R.id.containerUrl) as? UrlFragment
            if (restored != null) {
                urlFragment = restored
            } else {
                urlFragment = UrlFragment.newInstance(url, payType, isLive, true)
                FragmentUtils.addFragment(fragmentManager, urlFragment, R.id.containerUrl)
            }

            urlFragment.setWebViewCallback(callbackWrapper)
        }
    }

    /**
     * The default 0 equals View.VISIBLE. The setter reaches the view only if it already exists,
     * and the stored value is applied again later.
     */
    var visibility = 0
        set(value) {
            view?.visibility = value
            field = value
        }

    /**
     * 沉浸式状态栏
     */
    fun initImmersion() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 1f)  //自动一状态拦字体变色,必须要设置状态栏颜色
                .statusBarAlpha(0.5f)
                .navigationBarColor(R.color.white)
                .init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersion()
    }

    override fun onStart() {
        super.onStart()
        view?.visibility = visibility

        if (!isInitUI) {
            isInitUI = true
            showLoading()

            // The window is stretched to fill the screen, since the translucent theme would
            // otherwise wrap its content.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)

            requireView().findViewById<Button>(ChatAppR.id.btnClose).visibility = View.VISIBLE
            // The close button lets the user leave while the page is still loading; the wrapper
            // hides it once loading finishes.
            requireView().findViewById<Button>(ChatAppR.id.btnClose).setOnClickListener { dismiss() }
        }
    }

    /**
     * 调用网页中的js方法
     */
    fun callJavascript(method: String) {
        // If called before onCreate, the lateinit urlFragment throws
        // UninitializedPropertyAccessException. That exception is caught here and only logged.
        try {
            urlFragment.callJavascript(method)
        } catch (e: Exception) {
            Logger.error(TAG, e.message ?: "null")
        }
    }

    fun setWebViewCallback(callback: WebViewCallback) {
        callbackWrapper = WebViewCallbackWrapper(callback)
    }

    override fun onDestroyView() {
        // Runs before super so requireView still returns the view. The listener is cleared after
        // it fires, so onDestroy does not fire it a second time.
        hideLoading()
        callbackWrapper = null

        dismissListener?.onDismiss(dialog)
        dismissListener = null

        super.onDestroyView()
    }

    private fun showLoading() = requireView().findViewById<ProgressBar>(ChatAppR.id.progressBar).setVisibility(View.VISIBLE)

    private fun hideLoading() = requireView().findViewById<ProgressBar>(ChatAppR.id.progressBar).setVisibility(View.GONE)

    /**
     * Each callback is forwarded to the delegate. Only load-finished and goBack also change the
     * dialog itself.
     */
    private inner class WebViewCallbackWrapper(private val delegate: WebViewCallback) : WebViewCallback {
        override fun onShare() {
            delegate.onShare()
        }

        override fun onLoadUrlFinished(isSuccess: Boolean, url: String?, title: String?) {
            //加载完成
            isLoadFinished = true

            delegate.onLoadUrlFinished(isSuccess, url, title)

            //隐藏进度条
            hideLoading()

            // If VISIBLE was requested but the view is not on screen, for example because an
            // ancestor is hidden, the stored value is applied again.
            if (visibility == View.VISIBLE && view?.isShown != true) {
                view?.visibility = visibility
            }

            // A failed load closes the dialog with state loss allowed, so this works even after
            // the state has been saved, and then shows an error toast.
            if (!isSuccess) {
                //加载失败
                dismissAllowingStateLoss()
                UiUtils.showToast(R.string.load_error)
            }
            requireView().findViewById<Button>(ChatAppR.id.btnClose).visibility = View.GONE
        }

        override fun goBack() {
            // The dialog is closed first, and then the delegate is told the user went back.
            dismissAllowingStateLoss()
            delegate.goBack()
        }

        override fun autoGreetOpen() {
            delegate.autoGreetOpen()
        }

        override fun setShareData(shareData: ShareEntity) {
            delegate.setShareData(shareData)
        }

        override fun greet(uid: String) {
            delegate.greet(uid)
        }

        override fun changeMenuButton(title: String, url: String) {
            delegate.changeMenuButton(title, url)
        }

        override fun onPaySuccess(payType: Int) {
            delegate.onPaySuccess(payType)
        }

        override fun onTitle(title: String) {
            delegate.onTitle(title)
        }

        override fun refreshPackage(payType: Int) {
            delegate.refreshPackage(payType)
        }

        override fun refreshCoin(coin: String) {
            delegate.refreshCoin(coin)
        }

        override fun onCoinChanged(diff: Int) {
            delegate.onCoinChanged(diff)
        }

    }

    /**
     * Reports whether the dialog window is showing, independent of the visibility property.
     */
    fun isShown(): Boolean = dialog?.isShowing == true

    override fun onDestroy() {
        Logger.debug(TAG, "onDestroy() called")
        try {
            // The listener is still set here only if onDestroyView did not run or did not clear
            // it. Any exception it throws is ignored so destruction can continue.
            dismissListener?.onDismiss(dialog)
        } catch (ignored: Exception) {
        }

        super.onDestroy()
    }
}
