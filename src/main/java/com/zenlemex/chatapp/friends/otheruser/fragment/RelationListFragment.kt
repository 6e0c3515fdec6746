/*
 * Shows one type of relation list as a scrolling list of CpUserInfoBean rows, with an empty-state
 * view when there are none. initWidgets reads type and uid from the arguments and wires the binder
 * and adapter. setEventsListeners and initData ask VoiceRoomListViewModel for the list of that
 * type. The relationList observer replaces the adapter's rows, and for type 0 a row click can
 * unbind that relation after a confirmation dialog.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.rong.dialog.CpDialogHelper
import com.zenlemex.chatapp.friends.otheruser.itembinder.RelationListBinder
import com.zenlemex.chatapp.voiceroom.VoiceRoomListViewModel
import com.zenlemex.chatapp.voiceroom.bean.CpUserInfoBean
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_relation_list.*
import me.drakeet.multitype.MultiTypeAdapter

class RelationListFragment : BaseKotlinFragment() {

    /**
     * Defaults to 1 when no argument is given; it selects which list the view model loads, the
     * empty text and whether row clicks do anything.
     */
    private var type = 1

    private var uid = ""

    private val viewModel by lazy { VoiceRoomListViewModel() }

    private val adapter by lazy { MultiTypeAdapter() }

    private lateinit var relationListBind: RelationListBinder

    companion object {
        private const val ARG_TYPE = "arg_type"
        private const val ARG_UID = "arg_uid"

        /**
         * Stores type and uid in the fragment arguments, which Android keeps when it recreates the
         * fragment.
         */
        fun newInstance(type: Int, uid: String): RelationListFragment {
            val fragment = RelationListFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            args.putString(ARG_UID, uid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initWidgets() {
        arguments?.let {
            type = it.getInt(ARG_TYPE, 1)
            uid = it.getString(ARG_UID, "")
        }

        // Row click handler passed to the binder; for types other than 0 it does nothing.
        relationListBind = RelationListBinder(type) { data ->
            // only type 0 lists relations that can be dissolved
            if(type == 0){
                CpDialogHelper.showUnbindDialog(
                    requireActivity(),
                    data.nickname,
                    data.uid
                ) {
                    // On success the row is dropped from the local list rather than reloading it,
                    // so the list can change with no new emission from relationList.
                    viewModel.unbindRelation(data.uid){ success ->
                        if(success){
                            adapter.items.remove(data)
                            adapter.notifyDataSetChanged()
                            // Same empty-state rule as the relationList observer, so removing the
                            // last row shows the empty view.
                            if (adapter.itemCount == 0) {
                                emptyView.visibility = View.VISIBLE
                            } else {
                                emptyView.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
        adapter.register(CpUserInfoBean::class.java, relationListBind)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
    }

    override fun setEventsListeners() {
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh passes true and load-more passes false, with the same type.
            viewModel.getRelationList(type, true)
        }
        refreshLayout.setOnLoadmoreListener {
                viewModel.getRelationList(type, false)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Type 0 has its own empty text; every other type shares one text.
        tvEmpty.text = when (type) {
            0 -> "暂无可解除的关系"
            1 -> "暂无关系申请"
            2 -> "暂无关系申请"
            else -> "暂无关系申请"

        }

        // Each emission stops both the refresh and load-more indicators, whichever was running,
        // and replaces all adapter rows with the emitted list.
        viewModel.relationList.observe(this, Observer {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
            adapter.items = it
            adapter.notifyDataSetChanged()
            if (adapter.itemCount == 0) {
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
            }
        })
        // The first load uses the same true flag as pull-to-refresh.
        viewModel.getRelationList(type, true)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_relation_list

    }


}
