package com.zenlemex.chatapp.live.fragment

import com.gj.basemodule.base.BaseLazyFragment
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_friends_plain_page.*

/**
 * The friends tab's page of hot live shows. The live shows are not part of this build: the page
 * shows its description.
 */
class HomeHotFragment : BaseLazyFragment() {
    private var desc: String? = null

    override fun getLayoutRes() = R.layout.fragment_friends_plain_page

    fun setDesc(desc: String?) {
        this.desc = desc
    }

    override fun initWidgets() {
        tvPageDesc.text = desc
    }

    /** Loads the page again: there is nothing to load here. */
    fun refresh() {
    }
}
