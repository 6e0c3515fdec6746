package com.zenlemex.chatapp.match.activity

import android.content.Context
import android.content.Intent
import com.gj.basemodule.base.BaseMFragmentActivity

/** The settings of video dating. Its own work is not part of this build: the page only opens. */
class VideoDateSettingActivity : BaseMFragmentActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoDateSettingActivity::class.java))
        }
    }
}
