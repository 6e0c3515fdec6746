package com.calridex.audiochat.onevone.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.fragment.VideoCallIncomingFragment
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment
import com.gj.basemodule.base.BaseMFragmentActivity

/**
 * The one-to-one call screen: the incoming call, then the call going on. Left while the call goes
 * on, the call stays in the floating window, whose tap comes back here.
 */
class ChatCallActivity : BaseMFragmentActivity() {

    companion object {
        private const val EXTRA_UID = "uid"
        private const val EXTRA_PRICE = "price"
        private const val EXTRA_SOURCE = "source"

        /** A video call from uid rings (source "auto" for a call that the server placed). */
        @JvmStatic
        fun startIncoming(context: Context, uid: String?, price: Long, source: String?) {
            context.startActivity(Intent(context, ChatCallActivity::class.java)
                .putExtra(EXTRA_UID, uid)
                .putExtra(EXTRA_PRICE, price)
                .putExtra(EXTRA_SOURCE, source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** Back to the call going on. */
        @JvmStatic
        fun backToCall(context: Context) {
            context.startActivity(Intent(context, ChatCallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_chat_call

    override fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val fragment: Fragment = if (ChatCallManager.getInstance().isCallGoingOn) {
                VideoCallRunningFragment()
            } else {
                VideoCallIncomingFragment.newInstance(intent.getStringExtra(EXTRA_UID) ?: "",
                    intent.getLongExtra(EXTRA_PRICE, 0), intent.getStringExtra(EXTRA_SOURCE))
            }
            supportFragmentManager.beginTransaction().replace(R.id.flCallContainer, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        ChatCallManager.getInstance().dismissFloatingView()
    }

    override fun onBackPressed() {
        ChatCallManager.getInstance().showFloatingView()
        super.onBackPressed()
    }
}
