/*
 * Routes a task object: a JumpInfo goes to the shared ClickEventDispatcher, and anything else is
 * only logged by class name.
 */
package com.zenlemex.chatapp.utils

import com.gj.rong.bean.JumpInfo
import com.gj.rong.utils.ClickEventDispatcher
import tv.zenlemex.core.log.Logger

object TaskUtilHelp {
    const val TAG = "TaskUtilHelp"


    fun taskProcessing(o: Any) {
        if (o is JumpInfo) {
            ClickEventDispatcher.getInstance().dispatch(o)
        } else {
            Logger.warn(TAG, "这个任务没处理 " + o.javaClass.simpleName)
        }
    }
}
