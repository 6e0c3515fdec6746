/*
 * Shows a user's relation lists in a ViewPager. In remove mode there is one page. Otherwise there
 * are two tabbed pages, one for received applications and one for sent ones. Callers start the
 * screen with `startAction`, which puts the type and uid into the intent. `initWidgets` reads them
 * back, sets the header and builds the pages. Each page is a RelationListFragment created with its
 * own type and the shared uid. RelationListFPAdapter pairs those fragments with titles by index,
 * and the back control closes the screen.
 */
package com.zenlemex.chatapp.friends.otheruser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.gj.basemodule.base.BaseMFragmentActivity
import com.google.android.material.tabs.TabLayout
import com.zenlemex.chatapp.ViewIds as AppR
import com.zenlemex.chatapp.friends.otheruser.adapter.RelationListFPAdapter
import com.zenlemex.chatapp.friends.otheruser.fragment.RelationListFragment
import com.zenlemex.chatapp.voiceroom.VoiceRoomListViewModel
import com.yidui.jiaoyouba.R

class RelationListActivity : BaseMFragmentActivity() {

    private lateinit var viewModel : VoiceRoomListViewModel
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null

    companion object {

        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_UID = "extra_uid"

        /**
         * These values travel both in the intent and into each fragment. Any value other than 0, 1
         * or 2 falls into the `else` branches, which give the remove title but the two-tab layout.
         */
        const val TYPE_REMOVE_RELATION = 0
        const val TYPE_RECEIVED_APPLY = 1
        const val TYPE_SENT_APPLY = 2

        /**
         * The extra keys are private, so this is the way to pass the type and uid that
         * `initWidgets` expects.
         */
        fun startAction(context: Context, type: Int, uid: String) {
            val intent = Intent(context, RelationListActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_UID, uid)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_relation_list
    }

    override fun initWidgets() {
        viewModel = ViewModelProvider(this)[VoiceRoomListViewModel::class.java]

        // A missing type defaults to received applications, which opens the two-tab view.
        val type = intent.getIntExtra(EXTRA_TYPE,
            TYPE_RECEIVED_APPLY
        )

        // A missing uid becomes an empty string, and every fragment receives it.
        val uid = intent.getStringExtra(EXTRA_UID) ?: ""


        // Received and sent share one title. An unknown type, for example 5, gets the remove
        // title.
        findViewById<TextView>(AppR.id.tvTitle).text = when(type) {
            TYPE_REMOVE_RELATION -> "解除关系"
            TYPE_RECEIVED_APPLY-> "关系申请"
            TYPE_SENT_APPLY -> "关系申请"
            else -> "解除关系"
        }

        val rlRightImage : RelativeLayout = findViewById(AppR.id.rlRightImage)
        rlRightImage.visibility = View.GONE

        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        // The tab strip is hidden when there is only one page. Both branches build the pager the
        // same way.
        if (type == TYPE_REMOVE_RELATION) {
            tabLayout?.visibility = View.GONE
            setupViewPager(type, uid)
        } else {
            tabLayout?.visibility = View.VISIBLE
            setupViewPager(type, uid)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(AppR.id.rlBack).setOnClickListener {
            finish()
        }
    }

    /**
     * `fragments` and `titles` are filled in step, so title i labels page i. Outside remove mode,
     * page 0 is always received (type 1) and page 1 is always sent (type 2). The current item is
     * never set, so even a sent-apply launch opens on page 0.
     */
    private fun setupViewPager(type: Int, uid: String) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        if (type == TYPE_REMOVE_RELATION) {
            fragments.add(RelationListFragment.newInstance(TYPE_REMOVE_RELATION, uid))
            titles.add("解除关系")
        } else {
            fragments.add(RelationListFragment.newInstance(TYPE_RECEIVED_APPLY, uid))
            fragments.add(RelationListFragment.newInstance(TYPE_SENT_APPLY, uid))
            titles.add("我收到的")
            titles.add("我发起的")
        }
        val fragmentManager = supportFragmentManager
        val relationListFPAdapter = RelationListFPAdapter(fragmentManager, fragments, titles)
        viewPager?.adapter = relationListFPAdapter
        // Creates one tab per adapter page. It runs after the adapter is assigned so the tabs are
        // filled from it.
        tabLayout?.setupWithViewPager(viewPager)
    }
}
