package com.gj.rong.dialog

import androidx.fragment.app.FragmentActivity
import com.gj.basemodule.common.WebConstants
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.voiceroom.dialog.VRCpNoteDialog

/** The notes a voice room's seats open about forming a relation with the seat's user. */
object CpDialogHelper {

    /** How to become the user's CP (in the room roomId). */
    fun showCpDialog(activity: FragmentActivity, uid: String?, roomId: String) {
        showNote(activity, R.string.vr_cp_note_title, R.string.vr_cp_note_content)
    }

    /** How to form the relation of the type (1: playmates) with the user. */
    fun showContractDialog(activity: FragmentActivity, type: Int, uid: String, roomId: String) {
        showNote(activity, R.string.vr_playmate_note_title, R.string.vr_playmate_note_content)
    }

    private fun showNote(activity: FragmentActivity, title: Int, content: Int) {
        VRCpNoteDialog().apply {
            this.title = activity.getString(title)
            this.content = activity.getString(content)
            confirm = activity.getString(R.string.vr_cp_note_look)
            lookClick = { UrlActivity.start(activity, WebConstants.getFullWebMDomain(WebConstants.CP_RULE)) }
        }.show(activity.supportFragmentManager, "VRCpNoteDialog")
    }
}
