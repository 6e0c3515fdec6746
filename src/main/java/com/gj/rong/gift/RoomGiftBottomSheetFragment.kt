/*
 * Room gift picker sheet that adds an honor bar, a receiver chooser and room data to the generic
 * gift sheet, all backed by the activity-shared RoomViewModel. initData observes gifts, balance,
 * two close signals and honor updates from that view model and pushes each into the sheet. Tapping
 * the receiver view opens a popup whose member list is fed by the same view model, and the chosen
 * member is stored for callers through getReceiver. initMembers must run before initWidgets and
 * initData, which use viewModel.
 */
package com.gj.rong.gift

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormedex.social.gift.ChooseGiftReceiverPopWindow
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.danmu.DanmuHelper
import com.gj.rong.room.RoomViewModel
import com.gj.rong.room.model.RoomMember
import com.gj.rong.utils.OnBottomListener
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils
import com.zenlemex.chatapp.R as ChatAppR

/**
 * desc 房间页礼物选择弹窗
 */
class RoomGiftBottomSheetFragment : GiftBottomSheetFragment() {

    private lateinit var viewModel: RoomViewModel

    /**
     * 当前选中用户
     */
    private var receiver: RoomMember? = null

    override fun initMembers() {
        super.initMembers()
        viewModel = ViewModelProvider(requireActivity()).get(RoomViewModel::class.java)

    }

    override fun initWidgets() {
        super.initWidgets()
        bannerEnabled = true
        honorLayout.visibility = View.VISIBLE
        receiverView.visibility = View.VISIBLE
        receiverView.setOnClickListener {
            showReceiverDialog()
        }
    }

    //region 用户选择
    /**
     * 接收人选择弹窗
     */
    private var chooseGiftReceiverPopWindow: ChooseGiftReceiverPopWindow? = null

    /**
     * The popup and its member-list observer are built only on the first call; later calls just
     * show it again and reload members.
     */
    private fun showReceiverDialog() {
        if (chooseGiftReceiverPopWindow == null) {
            chooseGiftReceiverPopWindow = ChooseGiftReceiverPopWindow(requireActivity()).apply {
                setOnBottomListener(object : OnBottomListener {
                    override fun onBottom() {
                        // Repeated bottom hits within 500 ms trigger only one page load.
                        if (UiUtils.isFastClick(500)) {
                            return
                        }
                        viewModel.loadMembers(false)
                    }

                })
                this.setOnReceiverSelectListener {
                    // Picking a member updates the label and the stored receiver, then closes the
                    // popup.
                    requireView().findViewById<TextView>(ChatAppR.id.tvReceiver).text = UiUtils.getString(R.string.gift_receiver, it.nickname)
                    receiver = it
                    this.dismiss()
                }
            }

            // Because it sits inside the null check, only one observer is added for the fragment's
            // lifetime, however often the popup opens.
            viewModel.getMemberList().observe(this, Observer {
                chooseGiftReceiverPopWindow?.setMembers(it)
            })
        }
        chooseGiftReceiverPopWindow?.show(receiverView, true)
        // Members are requested again on every open, after the popup is shown, and the results
        // reach it through the observer above.
        viewModel.loadMembers(true)
    }

    fun getReceiver(): RoomMember? {
        return receiver
    }

    /**
     * A null member is ignored, so the current label and receiver stay. requireView throws if the
     * view does not exist yet.
     */
    fun setReceiver(member: RoomMember?) {
        if (member != null) {
            requireView().findViewById<TextView>(ChatAppR.id.tvReceiver).text = UiUtils.getString(R.string.gift_receiver, member.nickname)
            receiver = member
        }
    }

    //endregion

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Honor is drawn once from the current room data, then redrawn on each honor update event.
        updateHonor()
        viewModel.getGiftsData().observe(this, Observer {
            setGiftData(it)
            showGifts()
        })

        viewModel.getBalanceData().observe(this, Observer {
            updateBalance(it)//更新余额
        })

        // Both this event and the close message below close the sheet.
        viewModel.getCloseSheetEvent().observe(this, Observer {
            closeSheet()//退出弹窗
        })

        viewModel.getCloseSheetMessage().observe(this, Observer {
            closeSheet()//退出弹窗
        })

        viewModel.getHonorUpdateEvent().observe(this, Observer {
            updateHonor()
        })

        UiUtils.setOnClickListener(honorIconView, View.OnClickListener {
            DanmuHelper.show(requireActivity(), WebConstants.getFullWebMDomain(WebConstants.HONOR_LEVEL))
        })
    }

    /**
     * 更新荣耀等级
     */
    private fun updateHonor() {
        // Nothing changes when the room data or its honor data is null.
        viewModel.getSimpleRoomData()?.honorData?.let {
            if (honorIconView != null) {
                ImageLoader.getInstance().loadImage(honorIconView!!.context, honorIconView!!, it.icon)
            }
            if (honorLevelView != null) {
                // At max level the bar reads 100/100. Otherwise, for example, target 500 and
                // progress 320 set the bar to 320/500, and the text shows a gap of 180.
                honorLevelView!!.text = if (it.maxLevel) {
                    honorProgressBar?.max = 100
                    honorProgressBar?.progress = 100

                    "已达最高等级"

                } else {
                    honorProgressBar?.max = it.target
                    honorProgressBar?.progress = it.progress

                    "距离升级还差${it.target - it.progress}荣耀值"

                }

            }
        }
    }

    override fun refreshGifts() {
        // Reloaded gifts arrive through the gifts observer set in initData.
        viewModel.loadGifts()
    }
}
