package com.zenlemex.chatapp.voiceroom

import android.os.Bundle
import com.gj.basemodule.base.BaseLazyFragment
import com.yidui.jiaoyouba.R

/** A list of voice rooms of a type (its argument); the list comes with the voice room area. */
class VoiceRoomListFragment : BaseLazyFragment() {

    override fun getLayoutRes() = R.layout.fragment_friends_plain_page

    companion object {
        fun newInstance(type: Int) = VoiceRoomListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
