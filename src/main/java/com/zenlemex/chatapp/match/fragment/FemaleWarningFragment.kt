/*
 * Shows a list of warning strings as inflated rows, followed by a line whose "联系客服" span is yellow
 * and opens customer service. The whole root view is hidden when the list is null or empty. The
 * list arrives through newInstance's arguments and is read back in initData, and fillData can be
 * called again later to replace the rows.
 */
package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormedex.calridex.common.CustomerServiceHelper
import com.gj.basemodule.base.BaseKotlinFragment
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_female_warning.*
import tv.zenlemex.core.util.UiUtils

/**
 *女用户的提醒
 */
class FemaleWarningFragment : BaseKotlinFragment() {
    private var warningList: ArrayList<String>? = null

    companion object {
        @JvmStatic
        fun newInstance(list: ArrayList<String>?): FemaleWarningFragment {
            return FemaleWarningFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in initData.
                    putSerializable("extra_key_warning", list)
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_female_warning

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        arguments?.also {
            // The safe cast leaves the list null if the argument is missing or has another type,
            // and fillData treats that as empty.
            warningList = it.getSerializable("extra_key_warning") as? ArrayList<String>
            Log.d(TAG, "initData() called ${warningList?.joinToString()}")
        }
        fillData(warningList)
    }

    fun fillData(list: ArrayList<String>?) {
        warningList = list

        if (list.isNullOrEmpty()) {
            mRootView.visibility = View.GONE
            return
        } else {
            mRootView.visibility = View.VISIBLE
        }
        // Clearing first makes a repeated fillData call replace the rows rather than append to
        // them, so a second call with two strings leaves exactly two rows.
        vVideoDateWarning.removeAllViews()

        for (s in list) {
            val itemView = View.inflate(mActivity, R.layout.item_warning, null) as ViewGroup
            itemView.findViewById<TextView>(R.id.tv).text = s
            vVideoDateWarning.addView(itemView)
        }

        vCustomerService.text = SpannableStringBuilder().apply {
            append("如有疑问，请")
            SpannableString("联系客服").also {
                val yellow = object : YellowClickableSpan() {
                    override fun onClick(widget: View) {
                        if (UiUtils.isFastDoubleClick()) return
                        CustomerServiceHelper.openCustomerService(mActivity)
                    }
                }
                // The span covers only "联系客服", so the text around it is not a link.
                it.setSpan(yellow, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(it)
            }
            append("咨询")
        }

        // Without LinkMovementMethod the span's onClick never fires.
        vCustomerService.movementMethod = LinkMovementMethod.getInstance()
    }

    abstract class YellowClickableSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // linkColor is set before super because ClickableSpan's updateDrawState paints the
            // text in ds.linkColor.
            ds.linkColor = UiUtils.getColor(R.color.color_fff62b)
            super.updateDrawState(ds)
        }
    }

    override fun setEventsListeners() {
        super.setEventsListeners()

        // Forwarding to the root sends taps outside the span through the same double-click check
        // and customer-service call.
        vCustomerService.setOnClickListener { mRootView.performClick() }
        mRootView.setOnClickListener {
            if (UiUtils.isFastDoubleClick()) return@setOnClickListener
            CustomerServiceHelper.openCustomerService(mActivity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
