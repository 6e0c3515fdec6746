/*
 * Shows a ConversationListFragment on a screen opened through actionStart. getLayoutRes supplies
 * the layout, and initWidgets places the fragment into containerList. The initData and
 * setEventsListeners hooks are left empty.
 */
package com.gj.rong.conversations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.yidui.jiaoyouba.R

class TestConversationListActivity : BaseMFragmentActivity() {


    companion object {

        /**
         * With this annotation, Java callers can write
         * TestConversationListActivity.actionStart(context) instead of going through Companion.
         */
        @JvmStatic
        fun actionStart(context: Context) {
            val intent = Intent(context, TestConversationListActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_test_conversation_list
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initWidgets() {
        // Reuse the list fragment if it is already attached to the container
        val fragment = supportFragmentManager.findFragmentById(R.id.containerList) as? ConversationListFragment
        // The fragment handed to placeFragment is either the one already found in containerList or
        // a new one, never both.
        FragmentUtils.placeFragment(supportFragmentManager, (fragment ?: ConversationListFragment()) as Fragment, R.id.containerList)

    }

    override fun setEventsListeners() {

    }

}
