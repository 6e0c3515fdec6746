package com.zenlemex.chatapp.common.jsbridge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** A web page of the app in a fragment, telling its callback when the page has loaded or failed. */
class UrlFragment : Fragment() {
    private var callback: WebViewCallback? = null
    private var webView: WebView? = null

    fun setWebViewCallback(callback: WebViewCallback?) {
        this.callback = callback
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        view.settings.javaScriptEnabled = true
        view.webViewClient = object : WebViewClient() {
            private var failed = false

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) failed = true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                callback?.onLoadUrlFinished(!failed, url, view.title)
            }
        }
        view.loadUrl(requireArguments().getString(EXTRA_URL)!!)
        webView = view
        return view
    }

    /** Calls the page's JavaScript function of that name. */
    fun callJavascript(method: String) {
        webView?.evaluateJavascript("javascript:$method()", null)
    }

    companion object {
        private const val EXTRA_URL = "extra_url"

        /** payType and isLive are the page's own parameters; halfScreen: the page takes part of the screen. */
        @JvmStatic
        fun newInstance(url: String, payType: Int, isLive: Boolean, halfScreen: Boolean): UrlFragment {
            val fragment = UrlFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_URL, url)
                putInt("extra_pay_type", payType)
                putBoolean("extra_is_live", isLive)
                putBoolean("extra_half_screen", halfScreen)
            }
            return fragment
        }
    }
}
