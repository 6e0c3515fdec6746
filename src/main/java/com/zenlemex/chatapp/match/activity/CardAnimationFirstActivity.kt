package com.zenlemex.chatapp.match.activity

import android.content.Context
import android.content.Intent
import com.gj.basemodule.NextEventMessage
import com.gj.basemodule.base.BaseMFragmentActivity
import org.greenrobot.eventbus.EventBus

/** The card animation shown the first time video speed dating matches cards. Its own work is not part of this build: the page only opens; as it closes, the main screen's dialog queue moves on. */
class CardAnimationFirstActivity : BaseMFragmentActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CardAnimationFirstActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(NextEventMessage())
    }
}
