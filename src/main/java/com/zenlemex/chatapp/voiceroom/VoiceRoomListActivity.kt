/*
 * Shows the voice room list screen. It fills the shared title bar with a title and a ranking
 * button. It places a VoiceRoomListFragment in the flContainer view, reusing one the fragment
 * manager already holds. The ranking button opens a web page in UrlActivity.
 */
package com.zenlemex.chatapp.voiceroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.activity.UrlActivity
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils

@Route(path = "/chat/VoiceRoomListActivity")
class VoiceRoomListActivity : BaseMFragmentActivity() {

    companion object {

        /**
         * Starts this screen without extras.
         */
        fun startAction(context: Context) {
            context.startActivity(Intent(context, VoiceRoomListActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_voice_room_list
    }

    private lateinit var viewModel: VoiceRoomListViewModel
    private var listFragment: VoiceRoomListFragment? = null

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initWidgets() {
        viewModel = ViewModelProvider(this).get(VoiceRoomListViewModel::class.java)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.voice_room_tab)
        findViewById<RelativeLayout>(R.id.rlRightImage).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivRightImage).setImageResource(R.drawable.btn_friends_ranking)

        // After the activity is recreated, the fragment manager restores the fragment in
        // flContainer. Looking it up first and adding a new one only when none is found keeps two
        // list fragments from stacking in the container.
        listFragment = listFragment ?: supportFragmentManager.findFragmentById(R.id.flContainer) as? VoiceRoomListFragment
        if (listFragment == null) {
            listFragment = VoiceRoomListFragment.newInstance(1)
            FragmentUtils.addFragment(supportFragmentManager, listFragment!!, R.id.flContainer)
        }
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener {
            finish()
        }

        UiUtils.setOnClickListener(findViewById<ImageView>(R.id.ivRightImage), object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The ranking address is built when the button is clicked, by joining the
                // WebConstants path to the web domain, and is then opened in UrlActivity.
                val rankingUrl =
                    WebConstants.getFullWebMDomain(WebConstants.getVRRank())
                UrlActivity.start(this@VoiceRoomListActivity, rankingUrl)
            }

        })

    }

}
