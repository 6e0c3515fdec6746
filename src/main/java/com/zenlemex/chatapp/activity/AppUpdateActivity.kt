package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.NetworkErrorObserver
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.event.InstallApkEvent
import com.zenlemex.chatapp.update.CommonDialog
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.rx.RxTransformer
import tv.zenlemex.core.util.FileUtils

/**
 * A newer version of the app (responseLastVersion, fixLog, responseUrl and responseFP, 1 for an
 * update that must be installed, in the extras): the update dialog with the version and what it
 * fixes; updating downloads responseUrl and hands the apk to the main screen (InstallApkEvent).
 */
class AppUpdateActivity : BaseMFragmentActivity() {
    companion object {
        /** The folder of the downloaded apk under the app's files. */
        private const val DIR_NAME = "update"

        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            context.startActivity(Intent(context, AppUpdateActivity::class.java).putExtras(bundle))
        }
    }

    override fun initWidgets() {
        // An update that must be installed can be neither put off nor cancelled.
        val mustInstall = intent.getIntExtra("responseFP", 0) == 1
        val dialog = CommonDialog(this)
            .setMessage(intent.getStringExtra("fixLog"))
            .setCode(intent.getStringExtra("responseLastVersion"))
            .setPositiveButton(R.string.update_now) { _, _ -> download() }
        if (!mustInstall) {
            dialog.setNegativeButton(R.string.later) { _, _ -> finish() }
        }
        dialog.show().apply { setCancelable(!mustInstall) }
            .setOnCancelListener { finish() }
    }

    private fun download() {
        FileUtils.download(this, DIR_NAME, intent.getStringExtra("responseUrl"), null, false)
            .compose(RxTransformer())
            .subscribe(object : NetworkErrorObserver<FileUtils.DownloadResult>() {
                override fun onNext(result: FileUtils.DownloadResult) {
                    EventBus.getDefault().post(InstallApkEvent(result.file.absolutePath))
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finish()
                }
            })
    }
}
