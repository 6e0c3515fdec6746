/*
 * Shows a voice room's host seat, four guest seats, two seat effect slots and two relation labels,
 * and keeps them in step with room state. Every seat view shares one click listener that opens
 * score, CP or contract dialogs, or passes seat and user clicks to the inherited `listener`. Seat
 * data is read from RoomManager: initWidgets fills the host seat, and later seatChange updates
 * refresh the host seat, all seats or a single seat. Effects and relation labels come from
 * VoiceRoomCpSeatKineticEvent, which EventBus delivers on the main thread and initData replays
 * once from the current room. setEventsListeners registers with EventBus and onDestroy
 * unregisters.
 */
package com.zenlemex.chatapp.voiceroom

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.dialog.CpDialogHelper
import com.gj.rong.event.VoiceRoomCpSeatKineticEvent
import com.gj.rong.event.VoiceRoomSeatChangeEvent
import com.gj.rong.model.WheatInfoBean
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.gj.rong.utils.getDp
import com.zenlemex.chatapp.voiceroom.dialog.VRActiveScoreDialog
import com.zenlemex.chatapp.widgets.SeatCpView
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_vr_seat_cp.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VRSeatCpFragment : VRWheatPositionFragment() {

    /**
     * Scoped to the activity, so seatChange is the same instance seen by other fragments of that
     * activity.
     */
    private val viewModel: VoiceRoomViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceRoomViewModel::class.java)
    }

    private val seatViews = mutableListOf<SeatCpView>()

    private val cpViewClickListener = object : SeatCpView.OnClickListener {
        override fun onActiveClick(seatInfo: WheatInfoBean?) {
            //活跃分数
            VRActiveScoreDialog().show(childFragmentManager, null)
        }

        override fun onAcatarClick(seatInfo: WheatInfoBean?) {
            //头像
            seatInfo?.apply {
                // An empty uid is taken as a vacant seat: the room owner's click is dropped, and
                // anyone else asks for that position; an occupied seat hands its uid to
                // onUserClick.
                if (uid.isEmpty()) {
                    if (RoomManager.isRoomOwner()) {
                        //房主不能主动坐麦
                        return
                    }
                    listener?.onSeatClick(position)
                } else {
                    listener?.onUserClick(uid)
                }
            }
        }

        override fun onCpClick(seatInfo: WheatInfoBean?) {
            //cp
            CpDialogHelper.showCpDialog(requireActivity(), seatInfo?.uid, VoiceRoomHelper.getCurrentRoom().roomId)
        }

        override fun onPlaymatesClick(seatInfo: WheatInfoBean?) {
            //玩伴
            seatInfo?.run {
                CpDialogHelper.showContractDialog(
                    requireActivity(),
                    1,
                    uid,
                    VoiceRoomHelper.getCurrentRoom().roomId
                )
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_vr_seat_cp

    override fun initWidgets() {
        super.initWidgets()
        seatHost.setAcatarSize(
            63.getDp(),
            94.getDp(),
            100.getDp(),
            67.getDp()
        )
        seatHost.onClickListener = cpViewClickListener
        seatHost.setData(RoomManager.hostSeat())

        // Index i of this list shows seatList()[i], so seat4 shows index 2 and seat3 shows index
        // 3. clear() keeps a repeat of initWidgets from adding the views twice.
        seatViews.apply {
            clear()
            add(seat1)
            add(seat2)
            add(seat4)
            add(seat3)
        }
        seatViews.forEach {
            it.onClickListener = cpViewClickListener
        }

        effect1.setImageViewScaleType(3)
        effect2.setImageViewScaleType(3)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Replays the current room's effects through the same handler, so they show before any bus
        // event arrives. Being a direct call, it runs on the caller's thread.
        onMainEvent(
            VoiceRoomCpSeatKineticEvent(
                VoiceRoomHelper.getCurrentRoom().cpOneEffect,
                VoiceRoomHelper.getCurrentRoom().cpTwoEffect
            )
        )
    }

    override fun setEventsListeners() {
        super.setEventsListeners()

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // pos -1 refreshes every seat, 0 only the host, and n > 0 the view at n - 1. For example,
        // pos 3 gives index 2, which is the seat4 view, filled from seatList()[2].
        viewModel.seatChange.observe(this, Observer<VoiceRoomSeatChangeEvent> { event ->
            if (event.pos == -1 || event.pos == 0) {
                //-1刷新全部，0只刷新房主位
                seatHost.setData(RoomManager.hostSeat())
            }

            if (event.pos == -1) {
                //刷新全部
                seatViews.forEachIndexed { index, seatCpView ->
                    if (RoomManager.seatList().size > index) {
                        // Views past the end of seatList() keep their previous data.
                        seatCpView.setData(RoomManager.seatList()[index])
                    }
                }
            } else if (event.pos > 0) {
                //刷新某个麦位，pos不为0就刷新它对应的麦位
                val index = event.pos - 1
                // Out-of-range positions are ignored rather than throwing.
                if (seatViews.size > index && RoomManager.seatList().size > index) {
                    seatViews[index].setData(RoomManager.seatList()[index])
                }
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VoiceRoomCpSeatKineticEvent) {

        //麦位动效
        effect1.showEffect(
            event.oneEffect?.image,
            event.oneEffect?.androidEffect
        )
        //麦位动效
        effect2.showEffect(
            event.twoEffect?.image,
            event.twoEffect?.androidEffect
        )

        //关系
        event.oneEffect?.relation?.run {
            // A null effect or relation falls through to the `?:` branch and hides the label.
            tvRelation1.text = this
            tvRelation1.visibility = View.VISIBLE
        } ?: run {
            tvRelation1.visibility = View.GONE
        }
        //关系
        event.twoEffect?.relation?.run {
            tvRelation2.text = this
            tvRelation2.visibility = View.VISIBLE
        } ?: run {
            tvRelation2.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setEventsListeners, so the bus holds no reference after
        // the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
