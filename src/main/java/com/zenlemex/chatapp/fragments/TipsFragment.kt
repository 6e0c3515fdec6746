package com.zenlemex.chatapp.fragments

import android.os.Bundle
import com.gj.basemodule.base.BaseKotlinFragment
import com.yidui.jiaoyouba.R

/** The place of a tab's tips; mine: on my page (true) or on the friends tab (false). */
class TipsFragment : BaseKotlinFragment() {

    override fun getLayoutRes() = R.layout.fragment_friends_plain_page

    companion object {
        fun newInstance(mine: Boolean) = TipsFragment().apply { arguments = Bundle().apply { putBoolean("mine", mine) } }
    }
}
