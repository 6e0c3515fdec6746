package com.gj.rong.dialog

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity

/** Opens the relation dialogs. */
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
}
