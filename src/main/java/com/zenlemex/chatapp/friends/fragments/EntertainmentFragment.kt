package com.zenlemex.chatapp.friends.fragments

import com.gj.basemodule.base.BaseFragment
import com.yidui.jiaoyouba.R

/**
 * The main screen's dating tab. Its own work (video dating) is not part of this build: the tab
 * shows its title.
 */
class EntertainmentFragment : BaseFragment() {
    override fun getLayoutRes() = R.layout.fragment_entertainment
}
