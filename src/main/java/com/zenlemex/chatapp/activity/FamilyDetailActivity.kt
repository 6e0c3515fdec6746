/*
 * Shows one family's member list in flFamilyMembers and keeps the viewer's role and remaining
 * kicks, taken from the FamilyIdentityEvent that the list posts on each load. The role shows or
 * hides the applications and black-list entries, and both values go to the member search. A
 * FamilyRefreshEvent, or a RESULT_OK from a REQUEST_SEARCH result, reloads the list through the
 * same fragment lookup.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.lormedex.calridex.event.FamilyIdentityEvent
import com.lormedex.calridex.event.FamilyRefreshEvent
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.fragments.FamilyBlackListFragment
import com.zenlemex.chatapp.fragments.FamilyMemberListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A family's page, for the family of the extra FID_KEY: its members, the search of its members,
 * and for its patriarch, deputies and elders the applications and the black list.
 */
class FamilyDetailActivity : BaseMFragmentActivity() {

    companion object {
        const val FID_KEY = "FID_KEY"
        const val REQUEST_SEARCH = 100

        /**
         * A non-Activity context has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK
         * to start the page from it.
         */
        fun start(context: Context, fid: String?) {
            val intent = Intent(context, FamilyDetailActivity::class.java).putExtra(FID_KEY, fid)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun start(activity: Activity, fid: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, FamilyDetailActivity::class.java).putExtra(FID_KEY, fid), requestCode)
        }
    }

    /**
     * Stays empty when the intent carries no FID_KEY.
     */
    private var fid = ""
    /** The viewer's role in the family and kicks left, as the member list last loaded them. */
    private var identity = 0
    private var kickTimes = 0

    /**
     * Looked up on each use, so it is null before the fragment is added or if flFamilyApply holds
     * some other fragment.
     */
    private val memberList: FamilyMemberListFragment?
        get() = supportFragmentManager.findFragmentById(R.id.flFamilyMembers) as? FamilyMemberListFragment

    /**
     * Registration spans onCreate to onDestroy, so events are handled even while the page is in
     * the background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutRes(): Int = R.layout.activity_family_detail

    override fun initMembers() {
        fid = intent.getStringExtra(FID_KEY) ?: ""
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A recreated activity gets its old list fragment back from the fragment manager, so a new
        // one is added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flFamilyMembers, FamilyMemberListFragment.newInstance(fid, null))
                .commitNow()
        }
    }

    override fun setEventsListeners() {
        findViewById<View>(R.id.rlBack)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tvFamilySearch)!!.setOnClickListener {
            // Both values are 0 until the first FamilyIdentityEvent arrives.
            FamilyMemberSearchActivity.actionStart(this, fid, "", identity, kickTimes)
        }
        findViewById<View>(R.id.tvFamilyApplyList)!!.setOnClickListener {
            startActivity(Intent(this, FamilyApplyActivity::class.java))
        }
        findViewById<View>(R.id.tvFamilyBlackList)!!.setOnClickListener {
            // Laid over the whole content and put on the back stack, so Back removes the black
            // list before it closes the page.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, FamilyBlackListFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FamilyIdentityEvent) {
        // The title is set only when the list's presenter already holds the family's name;
        // otherwise it keeps its old text.
        identity = event.identity
        kickTimes = event.kickTimes
        memberList?.presenter?.detail?.family?.name?.let { findViewById<TextView>(R.id.tvFamilyTitle)!!.text = it }
        // Identities 1, 4 and 5 show both entries. Any other value hides them, including 0 before
        // the first event.
        val manager = identity == 1 || identity == 4 || identity == 5
        findViewById<View>(R.id.tvFamilyApplyList)!!.visibility = if (manager) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tvFamilyBlackList)!!.visibility = if (manager) View.VISIBLE else View.GONE
    }

    /** An application accepted, or a member's role or place changed: the list shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FamilyRefreshEvent) {
        memberList?.reloadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The search changed roles or members: the list shows them again.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            memberList?.reloadData()
        }
    }
}
