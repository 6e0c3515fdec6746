/*
 * Shows a voice room's host seat and its grid of other seats, sends clicks to the parent listener
 * and redraws when a shared activity ViewModel reports a seat change. Grid rows come from
 * RoomManager.seatList() through a MultiTypeAdapter, while the host views read
 * RoomManager.hostSeat() directly. Host gift animations play one at a time: the observer removes
 * and plays the first queued interact and sets isSelect, and the animation callback removes the
 * next until the queue is empty, then clears the flag and hides the view.
 */
package com.zenlemex.chatapp.voiceroom

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.rong.model.WheatInfoBean
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.zenlemex.chatapp.voiceroom.dialog.VRActiveScoreDialog
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_vr_wheat_position.*
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

class VRSeatFragment :VRWheatPositionFragment(){

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * seatChange events; lazy, so it is first read once the fragment is attached.
     */
    private val viewModel:VoiceRoomViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceRoomViewModel::class.java)
    }

    private val hostAnimationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            super.onAnimationStart(drawable)
            Logger.log(TAG, "onAnimationStart")
        }
        // Each end loads the next queued interact with this same callback. If the observer started
        // the first of three gifts, two more ends remove gifts here and the third end takes the
        // else branch. Until then isSelect stays true, which keeps the observer from starting a
        // second chain.
        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            val host = RoomManager.hostSeat()
            // An empty uid means no host, so leftover interacts are ignored and the flag is reset.
            if (host.uid.isNotEmpty() && host.interacts.isNotEmpty()) {
                val item =   RoomManager.hostSeat().interacts.removeAt(0)
                ImageLoader.getInstance().loadAnimation(ivInteract,item.giftUrl,1,this)
            }else{
                host.isSelect = false
                ivInteract.visibility = View.GONE
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_vr_wheat_position

    override fun initWidgets() {
        super.initWidgets()
        rvSeat.adapter = MultiTypeAdapter(RoomManager.seatList()).apply {
            // Type 1 opens the active score dialog; any other type treats an empty uid as a free
            // seat to request and a filled one as a user to show.
            register(WheatInfoBean::class.java,VoiceRoomSeatItemBind { type, bean ->
                when(type){
                    1 ->VRActiveScoreDialog().show(childFragmentManager,null)
                    else -> {
                        if(bean.uid.isEmpty()){
                            // The block applies only to taking a free seat, not to opening a
                            // seated user.
                            if(RoomManager.isSeatClickBlocked()){
                                return@VoiceRoomSeatItemBind
                            }
                            listener?.onSeatClick(bean.position)
                        }else{
                            listener?.onUserClick(bean.uid)
                        }
                    }
                }
            })
        }
    }

    override fun setEventsListeners() {
        super.setEventsListeners()
        UiUtils.setOnClickListener(ivSonic, View.OnClickListener {
            listener?.onUserClick(RoomManager.hostSeat().uid)
        })
        UiUtils.setOnClickListener(ivAvatar, View.OnClickListener {
            listener?.onUserClick(RoomManager.hostSeat().uid)
        })
        //活跃分数
        UiUtils.setOnClickListener(tvActive, View.OnClickListener {
            VRActiveScoreDialog().show(childFragmentManager,null)
        })
        viewModel.seatChange.observe(this, Observer {
            // Position 0 is the host, and -1 means every seat changed, so both cases redraw the
            // host views.
            if (it.pos == 0 || it.pos == -1) {//房主
                if (RoomManager.hostSeat().uid.isNotEmpty()) {
                    tvActive.text = RoomManager.hostSeat().activeScore.toString()
                    ImageLoader.getInstance().loadImage(ivAvatar.context,ivAvatar,RoomManager.hostSeat().headPic)
                    tvHostName.text = RoomManager.hostSeat().nickname
                    if (RoomManager.hostSeat().nicknameColor.isNullOrEmpty()) {
                        tvHostName.setTypeface(null, Typeface.NORMAL)
                        tvHostName.setTextColor(UiUtils.getColor(R.color.a_bg_color_a6ffffff))
                    } else {
                        tvHostName.setTypeface(null, Typeface.BOLD)
                        // nicknameColor must be a color string that Color.parseColor accepts, such
                        // as "#RRGGBB". Otherwise it throws IllegalArgumentException.
                        tvHostName.setTextColor(Color.parseColor(RoomManager.hostSeat().nicknameColor))
                    }
                    // A nonzero micStatus counts as muted: the sound effect stops and the mute
                    // icon shows. The effect plays only when unmuted and isInteractPlay is set.
                    if (RoomManager.hostSeat().micStatus != 0) {
                        ivSonic.stopEffect()
                        ivMute.visibility = View.VISIBLE
                    } else {
                        if (RoomManager.hostSeat().isInteractPlay) {
                            ivSonic.showEffect(null,RoomManager.hostSeat().soundEffect?.androidEffect)
                        } else {
                            ivSonic.stopEffect()
                        }
                        ivMute.visibility = View.GONE
                    }
                    // isSelect is checked first so that a chain already running in
                    // hostAnimationCallback is not restarted.
                    if (RoomManager.hostSeat().interacts.isNotEmpty() && !RoomManager.hostSeat().isSelect) {
                        Logger.log(TAG, "播放头像动效")
                        RoomManager.hostSeat().isSelect = true
                        ivInteract.visibility = View.VISIBLE
                        ImageLoader.getInstance().loadAnimation(ivInteract, RoomManager.hostSeat().interacts.removeAt(0).giftUrl,1,hostAnimationCallback)
                    }
                    // In check mode the head frame effect is always stopped, even with a host
                    // seated.
                    if (!AppConfig.getInstance().isCheckMode) {
                        effectHeadFrame.showEffect(RoomManager.hostSeat().familyFrame,RoomManager.hostSeat().effectFrame)
                    } else {
                        effectHeadFrame.stopEffect()
                    }
                } else {
                    effectHeadFrame.stopEffect()
                }
            }
            // The adapter index is pos-1, so a change at seat 3 rebinds row 2; the non-null
            // payload is passed to the binder for a partial update, while -1 redraws every row.
            if(it.pos > 0){
                rvSeat.adapter?.notifyItemChanged(it.pos-1,"")
            }else if(it.pos == -1){
                rvSeat.adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
