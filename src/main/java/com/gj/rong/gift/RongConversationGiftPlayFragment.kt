/*
 * Plays gifts on the conversation screen by sharing the activity's gift view model and passing
 * each gift it emits to playGift until the fragment is destroyed. It tells the base class its play
 * type is 2 and that it is not in a room. initMembers must run before initData, because viewModel
 * is lateinit.
 */
package com.gj.rong.gift

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.viewmodel.RongConversationGiftPlayViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * desc 会话页礼物区域
 */
class RongConversationGiftPlayFragment : ChatGiftPlayFragment() {
    private lateinit var viewModel: RongConversationGiftPlayViewModel

    override fun getPlayType(): Int = 2

    override fun isInRoom(): Boolean = false//不在房间里

    override fun initMembers() {
        super.initMembers()
        // The view model is scoped to the activity, so other fragments in that activity get the
        // same instance and can emit gifts into it.
        viewModel = ViewModelProvider(requireActivity()).get(RongConversationGiftPlayViewModel::class.java)

    }

    override fun initData(bundle: Bundle?) {
        // The subscription is disposed at ON_DESTROY, so gifts emitted after that are not played.
        viewModel.getGiftObservable().`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
            playGift(it)//播放礼物
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): RongConversationGiftPlayFragment = RongConversationGiftPlayFragment()
    }


}
