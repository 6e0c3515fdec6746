/*
 * A bottom gift panel for a voice room that lets the user choose recipients from occupied seats
 * and send gifts through the shared VoiceRoomViewModel. Seats come from
 * VoiceRoomHelper.RoomManager. notifySeatList copies the occupied seats of other users into
 * seatList, the same list the RecyclerView adapter holds, so each refresh changes that list in
 * place and then notifies the adapter. A seat's isPlay flag marks it as selected; the all-seat
 * button, item callbacks and tab changes all write it and recompute isAllSeat. Gifts, balance and
 * honor data arrive through LiveData observers and main-thread EventBus events.
 */
package com.zenlemex.chatapp.voiceroom

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.live.model.LiveGift
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.dialog.CpDialogHelper
import com.gj.rong.event.VoiceRoomHonorDataUpdateEvent
import com.gj.rong.event.VoiceRoomSeatChangeEvent
import com.gj.rong.gift.BaseBottomGiftFragment
import com.gj.rong.model.WheatInfoBean
import com.zenlemex.chatapp.activity.UrlActivity
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UiUtils

/**
 * @Description: 麦位礼物弹窗
 */
class VoiceRoomSeatGiftFragment : BaseBottomGiftFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_voice_room_seat_gift
    }

    /**
     * Scoped to the activity, so this fragment shares one VoiceRoomViewModel with its host
     * activity; being lazy, requireActivity runs only on first use.
     */
    private val voiceRoomViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceRoomViewModel::class.java)
    }

    /**
     * Tab type last handled by onPageSelected; it starts at 0, so a first selection of tab 0
     * triggers nothing.
     */
    private var oldCurrentGiftType = 0
    private fun setOldCurrentGiftType(newType: Int) {
        if (oldCurrentGiftType != newType) {
            // Switching back to tab 0 selects every seat in the room, so the rebuild that follows
            // reports isAllSeat as true.
            if (newType == 0) {
                VoiceRoomHelper.RoomManager.allSeats().forEach {
                    it.isPlay = true
                }
            }
            oldCurrentGiftType = newType
            // 更新麦位列表数据
            notifySeatList()
        }
    }

    // 全麦按钮
    private var ivAllSeat: ImageView? = null
    private var ivHonorIcon: ImageView? = null
    private var tvHonorLv: TextView? = null
    private var pbHonor: ProgressBar? = null
    private var rvSeatList: RecyclerView? = null
    /**
     * True when no listed seat has isPlay false; an empty seatList also counts as all selected,
     * because firstOrNull then returns null.
     */
    var isAllSeat = true
        private set

    /**
     * This instance is given to MultiTypeAdapter, so refreshes clear and refill it; assigning a
     * new list would leave the adapter showing the old one.
     */
    var seatList = arrayListOf<WheatInfoBean>()

    override fun initWidgets() {
        super.initWidgets()

        ivAllSeat = mRootView.findViewById(R.id.ivAllSeat)
        rvSeatList = mRootView.findViewById(R.id.rvSeatList)
        ivHonorIcon = mRootView.findViewById(R.id.ivHonorIcon)
        tvHonorLv = mRootView.findViewById(R.id.tvHonorLv)
        pbHonor = mRootView.findViewById(R.id.pbHonor)

        // Fills seatList before the adapter exists, so the notify call inside is skipped and the
        // new adapter starts from the filled list.
        notifySeatList()
        updateHonor()

        rvSeatList?.let {
            val adapter = MultiTypeAdapter(seatList)
            adapter.register(WheatInfoBean::class.java, SeatItemBinder {
                // Each time SeatItemBinder invokes this lambda, the all-seat state is recomputed
                // from the current isPlay flags.
                isAllSeat = seatList.firstOrNull { info -> !info.isPlay } == null
                ivAllSeat?.isSelected = isAllSeat
                true
            })
            it.adapter = adapter

            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val pos = parent.getChildAdapterPosition(view)
                    // The last item gets no right gap and every other item gets 7dp, so spacing
                    // appears only between items.
                    if (pos == seatList.size - 1) {
                        outRect.right = UiUtils.dpToPx(0)
                    } else {
                        outRect.right = UiUtils.dpToPx(7)
                    }
                }
            })
        }
    }

    override fun setEventsListeners() {
        super.setEventsListeners()
        // 全麦
        UiUtils.setOnClickListener(ivAllSeat, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Applies one state to all listed seats: with seat A selected and seat B not,
                // isAllSeat is false, so one tap selects both.
                isAllSeat = !isAllSeat
                ivAllSeat?.isSelected = isAllSeat
                seatList.forEach {
                    it.isPlay = isAllSeat
                }
                rvSeatList?.adapter?.notifyDataSetChanged()
            }
        })
        UiUtils.setOnClickListener(ivHonorIcon, object : View.OnClickListener {
            override fun onClick(view: View?) {
                UrlActivity.UrlLauncher.launch(
                    requireActivity(),
                    WebConstants.getFullWebMDomain(WebConstants.HONOR_LEVEL),
                    true
                )
            }
        })

        // The gift list arrives asynchronously after loadGift; it is stored in roomGifts and
        // handed to the base class through onGiftDataReady.
        voiceRoomViewModel.giftList.observe(this) {
            roomGifts = it
            onGiftDataReady()
        }
        voiceRoomViewModel.balance.observe(this) {
            setBalanceText(it)
        }
        // The emitted value is ignored; updateHonor reads the honor data from RoomManager instead.
        voiceRoomViewModel.honorData.observe(this) {
            updateHonor()
        }
    }

    override fun loadGift() {
        voiceRoomViewModel.getGiftList()
    }

    override fun getBalance() {
        voiceRoomViewModel.getBalance()
    }

    override fun sendGift(gift: LiveGift, num: Int) {
        // Recipients are listed seats that are selected and have a non-empty uid.
        val toUser = seatList.filter {
            it.isPlay && it.uid.length > 0
        }
        // Tab types 1 and 2 need exactly one recipient; on tab 1, mate, CP and bestie gifts open a
        // dialog (contract type 1 for CP, 2 for bestie) instead of sending.
        if (tabType == 2 && toUser.size != 1) {
            UiUtils.showToast(R.string.please_select_gift_recipient_cp)
            return
        }

        if (tabType == 1) {
            if (toUser.size != 1) {
                UiUtils.showToast(R.string.please_select_gift_recipient_ties)
                return
            } else {
                if (gift.isMate) {
                    CpDialogHelper.showMateDialog(
                        requireActivity(),
                        toUser[0].uid,
                        VoiceRoomHelper.RoomManager.getInstance().sessionId
                    )
                    return
                } else if (gift.isCp) {
                    CpDialogHelper.showContractDialog(
                        requireActivity(),
                        1,
                        toUser[0].uid,
                        VoiceRoomHelper.RoomManager.getInstance().sessionId
                    )
                    return
                } else if (gift.isBestie) {
                    CpDialogHelper.showContractDialog(
                        requireActivity(),
                        2,
                        toUser[0].uid,
                        VoiceRoomHelper.RoomManager.getInstance().sessionId
                    )
                    return
                }
            }
        }

        // Only tabs other than 1 and 2 can reach here with no recipient, because those two tabs
        // already required exactly one.
        if (toUser.isEmpty()) {
            UiUtils.showToast(R.string.please_select_gift_recipient)
            return
        }

        // Several recipients are sent as one comma-joined string, for example "12,34".
        voiceRoomViewModel.sendGift(
            gift,
            num,
            toUser.joinToString(",") { info -> info.uid }
        )
    }

    /**
     * Runs on the main thread, so rebuilding the list and touching views is allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VoiceRoomSeatChangeEvent) {
        notifySeatList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VoiceRoomHonorDataUpdateEvent) {
        updateHonor()
    }

    private fun notifySeatList() {
        val list = VoiceRoomHelper.RoomManager.allSeats()
        // Each rebuild sets the all-seat button from the listed seats and hides it outside tab
        // type 0. Only seats with a user who is not the current user are listed.
        seatList.clear()
        seatList.addAll(list.filter {
            it.uid != UserInfoConfig.getInstance().id && it.uid.isNotEmpty()
        })

        isAllSeat = seatList.firstOrNull { info -> !info.isPlay } == null
        ivAllSeat?.isSelected = isAllSeat
        ivAllSeat?.visibility = if (tabType == 0) View.VISIBLE else View.GONE

        rvSeatList?.adapter?.notifyDataSetChanged()
    }

    private fun updateHonor() {
        val honorData = VoiceRoomHelper.RoomManager.getInstance().honorData

        // Without honor data nothing is updated, and the views keep their previous content.
        honorData?.let {
            ivHonorIcon?.let { view ->
                ImageLoader.getInstance().loadImage(view.context, view, it.icon)
            }
            // At max level the bar is shown full at 100/100; otherwise its max is target and the
            // text shows the gap, e.g. target 500 and progress 320 give 180.
            tvHonorLv?.text = if (it.maxLevel) {
                pbHonor?.max = 100
                pbHonor?.progress = 100
                "已达最高等级"
            } else {
                pbHonor?.max = it.target
                pbHonor?.progress = it.progress
                "距离升级还差${it.target - it.progress}荣耀值"
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Runs after the base class handles the page change; a different tab type rebuilds the
        // seat list, which also shows or hides the all-seat button.
        setOldCurrentGiftType(tabType)
    }
}
