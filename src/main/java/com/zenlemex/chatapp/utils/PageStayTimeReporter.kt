/*
 * Forwards each stay-time report to a ChatMainViewModel fetched once at construction, and only
 * when the context is a ViewModelStoreOwner. If the context is not such an owner, or after
 * release() has cleared the reference, reports only log a warning.
 */
package com.zenlemex.chatapp.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.gj.basemodule.utils.PageStayTimeManager
import com.zenlemex.chatapp.model.ChatMainViewModel
import tv.zenlemex.core.log.Logger

class PageStayTimeReporter(private val context: Context) : PageStayTimeManager.StayTimeReporter {

    private var viewModel: ChatMainViewModel? = null

    init {
        if (context is ViewModelStoreOwner) {
            // The provider returns the instance scoped to this owner, so the report reaches the
            // same ViewModel the screen uses.
            viewModel = ViewModelProvider(context).get(ChatMainViewModel::class.java)
        }
    }

    override fun reportStayTime(targetId: String?) {
        Logger.info("TimerSys", "准备上报页面停留时间，targetId = ${targetId ?: "无"}")

        // Copied to a local so the null check holds even if release() clears the field.
        val currentViewModel = viewModel
        if (currentViewModel != null) {
            currentViewModel.reportAutoCallStart(targetId)
        } else {
            Logger.warn("TimerSys", "无法进行上报：ViewModel未初始化")
        }
    }

    private val lifecycleOwner: LifecycleOwner?
        get() = context as? LifecycleOwner

    fun release() {
        viewModel = null
    }
}
