/*
 * Holds voice-chat helpers: a moderator check based on a chat flag and a sex code, and a throttled
 * launcher for the real-person authentication web page.
 */
package com.zenlemex.switchutil

import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.danmu.DanmuHelper
import com.gj.basemodule.model.UserInfoConfig
import tv.zenlemex.core.util.UiUtils

object SwitchUtil {

    /**
     * Because && binds tighter than ||, this is true whenever isChatWith is set, and otherwise
     * only for a non-female current user with sex 2.
     */
    fun isVocalModerator(isChatWith: Boolean = false, sex: Int): Boolean {
        return isChatWith || !UserInfoConfig.getInstance().isFemale && sex == 2
    }

    private var lastAuthClickTime = 0L
    private val AUTH_CLICK_INTERVAL = 1000L

    fun goVocalAuth() {
        val currentTime = System.currentTimeMillis()
        // A click within 1000 ms of the last accepted click is dropped: with the last at 1000, a
        // click at 1500 is ignored and one at 2000 opens the page.
        if (currentTime - lastAuthClickTime < AUTH_CLICK_INTERVAL) {
            return
        }
        lastAuthClickTime = currentTime
        DanmuHelper.show(
            UiUtils.getContext(),
            WebConstants.getFullWebMDomain(WebConstants.VOICE_ROOM_REAL_PERSON_AUTHENTICATION)
        )
    }
}
