package com.gj.rong.dialog

import android.app.Activity
import com.gj.basemodule.ui.dialog.AngelDialog
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity

/** The dialogs around relations (CP, besties). */
object CpDialogHelper {

    /** Asks whether to end the relation with the user; onConfirm runs on yes. */
    fun showUnbindDialog(activity: Activity, nickname: String?, uid: String?, onConfirm: () -> Unit) {
        AngelDialog.Builder(activity)
            .setMessage(activity.getString(R.string.relation_unbind_confirm, nickname))
            .setLeftText(R.string.cancel)
            .setRightText(R.string.relation_unbind)
            .setRightClickListener { onConfirm() }
            .build().show()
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
