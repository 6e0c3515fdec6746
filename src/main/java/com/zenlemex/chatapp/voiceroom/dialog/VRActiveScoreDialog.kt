/*
 * Opens on the room's shared view model. For anyone but the room owner it only inflates the
 * layout. For the owner it fetches the current score mode, shows the mode toggle and the clear
 * button, and sends every change through the view model.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.base.BaseDialogFragment
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.zenlemex.chatapp.voiceroom.VoiceRoomViewModel
import tv.zenlemex.core.util.UiUtils

/** Tells what a seat's activity score is; the owner switches the score mode and clears the scores. */
class VRActiveScoreDialog : BaseDialogFragment() {
    /**
     * Scoped to the activity, so the dialog works on the room's own view model instead of making a
     * new one.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(VoiceRoomViewModel::class.java) }
    private var modeOn = false

    override fun getLayoutRes(): Int = R.layout.dialog_vr_active_score

    override fun initView() {
        // Non-owners return here, so this code never makes the mode or clear controls visible for
        // them.
        if (!RoomManager.isRoomOwner()) {
            return
        }
        val mode = requireView().findViewById<TextView>(R.id.tvMode)
        val clear = requireView().findViewById<TextView>(R.id.tvClear)
        // Stores the mode in modeOn and labels the toggle to match. It runs once when the mode is
        // fetched and again from each switch's callback.
        val show = { on: Boolean ->
            modeOn = on
            mode.setText(if (on) R.string.vr_active_score_on else R.string.vr_active_score_off)
            mode.visibility = View.VISIBLE
        }
        viewModel.getActiveScoreMode(show)
        // Asks for the opposite of modeOn. Because modeOn starts false, a tap before the fetch
        // answers asks for 1.
        UiUtils.setOnClickListener(mode) { viewModel.switchActiveScoreMode(if (modeOn) 0 else 1) { show(!modeOn) } }
        // type 1: every seat's score, the host's too
        UiUtils.setOnClickListener(clear) { viewModel.cleanActiveScore(1) {} }
        clear.visibility = View.VISIBLE
    }
}
