/*
 * Shows a web page in a dialog docked to the bottom of the screen. The factory methods pack the
 * address, with the extra data appended as query text, into the arguments along with the height
 * and the live flag. onCreate adds a UrlFragment on first creation, or finds the restored one, and
 * hands it the callback. onStart sizes the window and shows the close button.
 */
package com.lormedex.calridex.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.gj.basemodule.utils.FragmentUtils
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.common.jsbridge.UrlFragment
import com.zenlemex.chatapp.common.jsbridge.WebViewCallback

/**
 * A web page in the lower part of the screen: half of it, or the given height (px); the extra
 * data is handed to the page with its address. The callback must be set before the dialog is
 * created.
 */
class LiveHalfWebViewDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(url: String, isLive: Boolean, extra: String?): LiveHalfWebViewDialog =
                create(url, 0, isLive, extra)

        @JvmStatic
        fun newInstance(url: String, height: Int, params: String?): LiveHalfWebViewDialog =
                create(url, height, false, params)

        private fun create(url: String, height: Int, isLive: Boolean, extra: String?) = LiveHalfWebViewDialog().apply {
            arguments = Bundle().apply {
                // Appends extra as query text. With url "a/b" and extra "k=1" the page gets
                // "a/b?k=1"; with "a/b?x=2" it gets "a/b?x=2&k=1". A null or empty extra leaves
                // url unchanged.
                putString("extra_url", if (extra.isNullOrEmpty()) url else url + (if (url.contains("?")) "&" else "?") + extra)
                putInt("extra_height", height)
                putBoolean("extra_is_live", isLive)
            }
        }
    }

    private var callback: WebViewCallback? = null

    fun setWebCallback(callback: WebViewCallback) {
        this.callback = callback
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // After a restore, the child fragment manager already holds the UrlFragment, so adding
        // another would stack a second page. Instead it is looked up, and it is null if it is not
        // found.
        val urlFragment = if (savedInstanceState == null) {
            UrlFragment.newInstance(args.getString("extra_url")!!, 0, args.getBoolean("extra_is_live"), true).also {
                FragmentUtils.addFragment(childFragmentManager, it, R.id.containerUrl)
            }
        } else {
            childFragmentManager.findFragmentById(R.id.containerUrl) as? UrlFragment
        }
        callback?.let { urlFragment?.setWebViewCallback(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_live_full_webview, container, false)

    override fun onStart() {
        super.onStart()
        // A height of 0, which the live factory passes, takes half the display height: a display
        // 1920 px tall gives 960.
        val height = requireArguments().getInt("extra_height")
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    if (height > 0) height else resources.displayMetrics.heightPixels / 2)
        }
        requireView().findViewById<Button>(R.id.btnClose).apply {
            visibility = View.VISIBLE
            setOnClickListener { dismiss() }
        }
    }
}
