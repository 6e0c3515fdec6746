package com.zenlemex.chatapp.voiceroom.dialog

import com.gj.basemodule.base.BaseDialogFragment
import com.yidui.jiaoyouba.R

/** Tells what a seat's activity score is. */
class VRActiveScoreDialog : BaseDialogFragment() {
    override fun getLayoutRes(): Int = R.layout.dialog_vr_active_score

    override fun initView() {
    }
}
