package com.lormedex.calridex.fragments

import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.rong.conversations.ConversationListFragment
import com.gj.rong.conversations.OnConversationItemClickListener
import com.yidui.jiaoyouba.R

/** The messages page: the conversation list, whose taps go to the listener when there is one. */
class MessageFragment(private val listener: OnConversationItemClickListener? = null) : BaseKotlinFragment() {

    private val conversations by lazy {
        ConversationListFragment.newInstance().also { fragment -> listener?.let { fragment.setOnItemClickListener(it) } }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_message

    override fun initWidgets() {
        super.initWidgets()
        childFragmentManager.beginTransaction().add(R.id.flConversations, conversations).commitAllowingStateLoss()
    }

    /** The page was chosen again: its list loads anew. */
    override fun onTabClick() {
        if (conversations.view != null) {
            conversations.reload()
        }
    }
}
