package com.zenlemex.chatapp.fragments

import android.os.Bundle
import com.gj.basemodule.base.BaseKotlinFragment
import com.yidui.jiaoyouba.R

/**
 * The tips at the top of my page and of the friends tab (large, small or extra ones). The tips'
 * own work is not part of this build: this is the plainest form that its hosts need, and it
 * shows none.
 */
class TipsFragment : BaseKotlinFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_tips

    /** Loads the tips again: there are none to load here. */
    fun refreshTips() {
    }

    fun isLargeTipVisible(): Boolean = false

    fun isSmallTipVisible(): Boolean = false

    fun isExtraTipVisible(): Boolean = false

    companion object {
        /** isMine: the tips of my page (else of the friends tab). */
        fun newInstance(isMine: Boolean): TipsFragment {
            val fragment = TipsFragment()
            fragment.arguments = Bundle().apply { putBoolean("isMine", isMine) }
            return fragment
        }
    }
}
