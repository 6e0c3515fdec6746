package com.gj.rong.gift

import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.effect.GJEffectView
import com.gj.rong.event.GiftPlayEvent
import com.gj.rong.fragment.RongConversationFragment
import com.yidui.jiaoyouba.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A chat's gift area over the messages: plays, one after another, the effects of the gifts handed
 * to playGift and of the gifts that a GiftPlayEvent brings for the chat on screen.
 */
abstract class ChatGiftPlayFragment : BaseKotlinFragment() {
    private lateinit var animation: FullScreenAnimation

    /** What plays (FullScreenAnimation's play types). */
    abstract fun getPlayType(): Int

    abstract fun isInRoom(): Boolean

    override fun getLayoutRes(): Int = R.layout.fragment_chat_gift_play

    override fun initMembers() {
        animation = FullScreenAnimation(isInRoom(), getPlayType())
        animation.getFragmentManager = { childFragmentManager }
    }

    override fun initWidgets() {
        animation.initGiftPlayUI(mRootView.findViewById<GJEffectView>(R.id.effectView))
    }

    override fun setEventsListeners() {
        EventBus.getDefault().register(this)
    }

    fun playGift(gift: GiftPlayData) {
        animation.onSendGift(gift)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftPlayEvent(event: GiftPlayEvent) {
        if (event.targetId == RongConversationFragment.currentTargetId) {
            animation.addReceivedGift(event.queen)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        animation.clear()
        super.onDestroyView()
    }
}
