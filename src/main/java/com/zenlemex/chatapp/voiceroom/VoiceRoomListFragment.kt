/*
 * Shows one list type's rooms from VoiceRoomListViewModel. The fragment only asks: getRoomList
 * with true for a fresh first load (pull or resume) and false for the next page. All results come
 * back through the two LiveData observers set up in initData. Entering a room puts the server's
 * room info into VoiceRoomHelper before routing, because VoiceRoomActivity reads it there and
 * closes when none is set.
 */
package com.zenlemex.chatapp.voiceroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.base.BaseLazyFragment
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.voiceroom.bean.VRListBean
import com.zenlemex.login.dp2px
import kotlinx.android.synthetic.main.fragment_voice_room_list.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.UiUtils

/**
 * The voice rooms of one list type (ListRequestCallable turns it into the server's scene), page
 * by page: pulled to refresh, loaded further at the end, reloaded each time the page shows (so a
 * room made meanwhile appears). A tap enters the room and opens the room screen; the create button
 * runs the can-create check, then opens the create screen.
 */
class VoiceRoomListFragment : BaseLazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(type: Int): VoiceRoomListFragment {
            val fragment = VoiceRoomListFragment()
            // The type goes through the arguments Bundle rather than a field, so it survives the
            // fragment being recreated. A missing argument reads as 0.
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    private lateinit var viewModel: VoiceRoomListViewModel
    private val adapter = MultiTypeAdapter()
    private val type: Int get() = arguments?.getInt("type") ?: 0

    override fun getLayoutRes() = R.layout.fragment_voice_room_list

    override fun initWidgets() {
        viewModel = ViewModelProvider(this).get(VoiceRoomListViewModel::class.java)
        adapter.register(VRListBean::class.java, RoomBinder())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun setEventsListeners() {
        refreshLayout.setOnRefreshListener { viewModel.getRoomList(type, true) }
        refreshLayout.setOnLoadmoreListener { viewModel.getRoomList(type, false) }
        UiUtils.setOnClickListener(tvCreate, View.OnClickListener {
            viewModel.canCreateRoom { ok, bean ->
                if (ok) {
                    CreateVoiceRoomActivity.actionStart(mActivity, bean)
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Each list answer stops both the refresh and the load-more indicators, replaces the
        // adapter's items whole and shows the empty text for an empty list.
        viewModel.voiceRoomList.observe(viewLifecycleOwner, Observer { list ->
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
            adapter.items = list
            adapter.notifyDataSetChanged()
            tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        })
        // When the view model reports the last page loaded, load-more is switched off until a
        // later answer says otherwise.
        viewModel.isLoadMoreFinished.observe(viewLifecycleOwner, Observer { refreshLayout.setEnableLoadmore(!it) })
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page, so the list also refreshes on return from a
        // room or the create screen.
        viewModel.getRoomList(type, true)
    }

    private fun enterRoom(room: VRListBean) {
        // Only a successful answer with room info sets the current room and opens the room screen;
        // a failure does nothing here.
        viewModel.enterRoom(room.id) { ok, info ->
            if (ok && info != null) {
                VoiceRoomHelper.setCurrentRoom(info)
                ARouter.getInstance().build("/chat/VoiceRoomActivity").navigation(mActivity)
            }
        }
    }

    private inner class RoomBinder : ItemViewBinder<VRListBean, RoomBinder.Holder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
            return Holder(inflater.inflate(R.layout.item_voice_room, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, item: VRListBean) {
            holder.title.text = item.title
            holder.num.text = getString(R.string.vr_online_num, item.onlineNum)
            ImageLoader.getInstance().loadImage(mContext, holder.cover, item.cover, 5.dp2px())
            // The listener is set on each bind, so a recycled row enters the room it now shows.
            UiUtils.setOnClickListener(holder.itemView, View.OnClickListener { enterRoom(item) })
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val cover: ImageView = view.findViewById(R.id.ivRoomCover)
            val title: TextView = view.findViewById(R.id.tvRoomTitle)
            val num: TextView = view.findViewById(R.id.tvRoomNum)
        }
    }
}
