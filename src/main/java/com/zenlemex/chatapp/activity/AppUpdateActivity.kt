package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.yidui.jiaoyouba.R

/**
 * A newer version of the app: its version and what it fixes (responseLastVersion, fixLog,
 * responseUrl and responseFP, 1 for an update that must be installed, in the extras).
 */
class AppUpdateActivity : BaseMFragmentActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            context.startActivity(Intent(context, AppUpdateActivity::class.java).putExtras(bundle))
        }
    }

    override fun getLayoutRes() = R.layout.activity_app_update

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvUpdateVersion).text = intent.getStringExtra("responseLastVersion")
        findViewById<TextView>(R.id.tvUpdateLog).text = intent.getStringExtra("fixLog")
    }
}
