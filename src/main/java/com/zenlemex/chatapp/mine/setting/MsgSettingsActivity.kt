package com.zenlemex.chatapp.mine.setting

import com.gj.basemodule.base.BaseMFragmentActivity

/** The settings of message reminders (offline reminders). Its own work is not part of this build: the page only opens. */
class MsgSettingsActivity : BaseMFragmentActivity() {}
