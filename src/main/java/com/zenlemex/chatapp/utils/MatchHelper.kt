package com.zenlemex.chatapp.utils

import android.app.Activity
import cn.lormedex.calridex.ui.dialog.DialogHelper
import com.gj.basemodule.base.BaseMFragmentActivity
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.friends.FriendsPresenter
import com.zenlemex.chatpay.common.ui.RechargeHelper
import tv.zenlemex.core.util.UiUtils

/** Answers the codes with which the server refuses video speed dating. */
object MatchHelper {

    /** Shows the dialog of what the user must do first; other codes were toasted already. */
    fun handleDisMatch(status: Int?, activity: Activity?) {
        activity ?: return
        when (status) {
            FriendsPresenter.CODE_NO_AVATAR -> DialogHelper.showNoAvatarDialog(activity, UiUtils.getString(R.string.friends_no_avatar), "videoMatch")
            FriendsPresenter.CODE_AVATAR_IN_AUDIT -> DialogHelper.showAuditAvatarDialog(activity, UiUtils.getString(R.string.audit_avatar_before_operate))
            FriendsPresenter.CODE_REAL_PERSON_AUTH -> DialogHelper.showRealPersonAuthDialog(activity)
            FriendsPresenter.CODE_VOICE_AND_REAL_PERSON_AUTH -> DialogHelper.showVoiceAndRealPeopleDialog(activity)
            FriendsPresenter.CODE_FIRST_RECHARGE, FriendsPresenter.CODE_COINS_NOT_ENOUGH ->
                (activity as? BaseMFragmentActivity)?.let { RechargeHelper().showRecharge(it) }
        }
    }
}
