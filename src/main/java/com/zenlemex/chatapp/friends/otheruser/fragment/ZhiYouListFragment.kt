/*
 * Shows a three-column grid of users for the uid passed in the fragment arguments. Pull-to-refresh
 * and load-more both call the view model's getZhiYouList with that uid, passing true and false
 * respectively. The observed list replaces the adapter's items, stops both indicators and toggles
 * the empty view.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.rong.dialog.CpDialogHelper
import com.zenlemex.chatapp.friends.otheruser.itembinder.ZhiYouListBinder
import com.zenlemex.chatapp.voiceroom.VoiceRoomListViewModel
import com.zenlemex.chatapp.voiceroom.bean.CpUserInfoBean
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_zhiyou_list.*
import me.drakeet.multitype.MultiTypeAdapter

class ZhiYouListFragment : BaseKotlinFragment() {
    companion object {
        /**
         * The uid is stored under the "userId" key, which initWidgets reads back, so both keys
         * must match.
         */
        fun newInstance(uid: String): ZhiYouListFragment {
            return ZhiYouListFragment().apply {
                arguments = Bundle().apply { putString("userId", uid) }
            }
        }
    }

    private val viewModel by lazy { VoiceRoomListViewModel() }
    private val adapter by lazy { MultiTypeAdapter() }
    private lateinit var zhiYouListBind: ZhiYouListBinder
    /**
     * Stays empty when no argument was given and is then passed unchanged to every getZhiYouList
     * call.
     */
    private var userId = ""

    override fun getLayoutRes() = R.layout.fragment_zhiyou_list

    override fun initWidgets() {
        arguments?.let {
            userId = it.getString("userId", "")
        }

        // Tapping a cell opens the user dialog for that bean's uid.
        zhiYouListBind = ZhiYouListBinder { bean, _ ->
            CpDialogHelper.showUserDialog(requireActivity(), bean.uid)
        }

        adapter.register(CpUserInfoBean::class.java, zhiYouListBind)
        // With 3 spans, 7 users fill two rows plus one cell of a third row.
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun setEventsListeners() {
        refreshLayout.setOnRefreshListener { viewModel.getZhiYouList(true, userId) }
        refreshLayout.setOnLoadmoreListener { viewModel.getZhiYouList(false, userId) }
    }

    override fun initData(bundle: Bundle?) {
        tvEmpty.text = "暂无挚友，快去添加吧"

        viewModel.zhiYouList.observe(this, Observer {
            // Stop both the refresh and the load-more indicators
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
            adapter.items = it
            adapter.notifyDataSetChanged()
            // The count is taken after the replacement, so an empty emission shows emptyView.
            if (adapter.itemCount == 0) {
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
            }
        })
        // The first load passes true, the same as a pull-to-refresh.
        viewModel.getZhiYouList(true, userId)
    }
}
