package com.gj.rong.dialog

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.gj.basemodule.common.WebConstants
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.voiceroom.dialog.VRCpNoteDialog

/** Opens the relation dialogs, and the notes a voice room's seats open about forming a relation. */
object CpDialogHelper {

    /** Asks whether to dissolve the CP relation with uid; block runs once the user confirms. */
    fun showUnbindDialog(activity: FragmentActivity, nickname: String?, uid: String?, block: () -> Unit) {
        CpBreakDialog(CpBreakDialog.TYPE_CP, uid ?: "", block).show(activity.supportFragmentManager, "CpBreakDialog")
    }

    /** Offers to send toUid the token gift that makes them playmates, in the voice room roomId. */
    fun showMateDialog(activity: FragmentActivity, toUid: String, roomId: String) {
        PlaymatesDialog(toUid, roomId).show(activity.supportFragmentManager, "PlaymatesDialog")
    }

    /** The user's card: the voice rooms' card is not part of this build, so the user's page opens. */
    fun showUserDialog(activity: Activity, uid: String?) {
        OtherInfoActivity.start(activity, uid)
    }

    /** The same as [showUserDialog]. */
    fun showUserInfoDialog(activity: Activity, uid: String?) {
        showUserDialog(activity, uid)
    }

    /** How to become the user's CP (in the room roomId). */
    fun showCpDialog(activity: FragmentActivity, uid: String?, roomId: String) {
        showNote(activity, R.string.vr_cp_note_title, R.string.vr_cp_note_content)
    }

    /**
     * An invitation to a relation of the kind (1 CP, 2 besties, 3 from a comment), from a moment
     * (and its comment): shows how to form it.
     */
    fun showCpDialog(activity: FragmentActivity, kind: Int, from: Int, dynamicId: String, commentId: String?, inviteId: String?) {
        showCpDialog(activity, kind, dynamicId, commentId, inviteId)
    }

    fun showCpDialog(activity: FragmentActivity, kind: Int, dynamicId: String, commentId: String?, inviteId: String?) {
        showCpDialog(activity, kind, dynamicId, inviteId)
    }

    fun showCpDialog(activity: FragmentActivity, kind: Int, dynamicId: String, inviteId: String?) {
        if (kind == 2) {
            showNote(activity, R.string.vr_playmate_note_title, R.string.vr_playmate_note_content)
        } else {
            showNote(activity, R.string.vr_cp_note_title, R.string.vr_cp_note_content)
        }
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
