/*
 * Shows a screen hosting one fragment that lists entries for a user whose id arrives as an intent
 * extra from startAction. initWidgets sets the header, then reuses the fragment already in the
 * container or adds a new one built from that id.
 */
package com.zenlemex.chatapp.friends.otheruser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.friends.otheruser.fragment.ZhiYouListFragment
import com.yidui.jiaoyouba.R

class ZhiYouListActivity : BaseMFragmentActivity() {
    private var zhiYouListFragment: ZhiYouListFragment? = null

    companion object {
        private const val EXTRA_UID = "extra_uid"

        /**
         * Stores the uid under EXTRA_UID, the same key initWidgets reads it back from.
         */
        fun startAction(context: Context, uid: String) {
            with(Intent(context, ZhiYouListActivity::class.java)) {
                putExtra(EXTRA_UID, uid)
                context.startActivity(this)
            }
        }
    }

    override fun initWidgets() {
        findViewById<TextView>(ViewIds.id.tvTitle).text = "挚友"
        findViewById<RelativeLayout>(ViewIds.id.rlRightImage).visibility = View.GONE

        // A missing extra becomes an empty id rather than null.
        val otherUser = intent.getStringExtra(EXTRA_UID) ?: ""

        // After the activity is recreated, the fragment manager restores the fragment into
        // flContainer, so looking it up first avoids adding a second copy.
        zhiYouListFragment = zhiYouListFragment ?: supportFragmentManager.findFragmentById(R.id.flContainer) as? ZhiYouListFragment
        if (zhiYouListFragment == null) {
            zhiYouListFragment = ZhiYouListFragment.newInstance(otherUser)
            FragmentUtils.addFragment(supportFragmentManager, zhiYouListFragment!!, R.id.flContainer)
        }
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(ViewIds.id.rlBack).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_zhiyou_list
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
