package com.gj.basemodule.utils

import com.gj.basemodule.BaseApp
import tv.zenlemex.core.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 *  任务工具类
 *  */
object TaskUtil {
    /**
     * Set whenever the background check stops processing; resumeTask restarts the queue only while
     * this is true.
     */
    private var resumeNeeded = false
    /**
     * Stays true after a task is handed to nextBlock until a later nextTask call finds the queue
     * empty or the app in the background, so the consumer must call nextTask after finishing each
     * task.
     */
    private var isBusy = false

    private val taskQueue = CopyOnWriteArrayList<Any>()

    private var nextBlock: ((Any) -> Unit)? = null

    fun init(next: (Any) -> Unit) {
        this.nextBlock = next
    }


    /**
     *  队列有任务的情况下处理任务
     */
    fun nextTask() {
        if (taskQueue.isEmpty() || isAppInBackground()) {
            isBusy = false
            return
        }
        isBusy = true
        val block = nextBlock;
        if (block != null) {
            // The head is removed before the callback runs, so the callback receives a task that
            // is already out of the queue.
            block.invoke(taskQueue.removeAt(0))
        } else {
            Logger.e(TAG, "block is null")
        }

    }

    /**
     *  添加任务
     */
    fun addTask(any: Any) {
        Logger.i(TAG, "addTask: ")
        taskQueue.add(any)
        if (isAppInBackground()) {
            return
        }
        if (!isBusy) {
            nextTask()
        }
    }

    private fun isAppInBackground(): Boolean {
        // Zero activities counts as background, and resumeNeeded is set as a side effect.
        if (BaseApp.activityCount == 0) {
            Logger.i(TAG, "addTask: 应用切后台了 不能弹起弹窗 ")
            resumeNeeded = true
            return true
        }
        return false
    }

    fun addFirstTask(any: Any) {
        Logger.i(TAG, "addFirstTask: ")
        // Unlike addTask, there is no background check here, but nextTask still performs it.
        taskQueue.add(0, any)
        if (!isBusy) {
            nextTask()
        }
    }

    /**
     * 清除任务队列的某些
     */
    fun clearTask(predicate: (Any) -> Boolean) {
        Logger.i(TAG, "clearTask: ")
        // isBusy is left as is, so a task already handed out keeps running.
        taskQueue.removeAll(predicate)
    }

    /**
     * 恢复因切后台而暂停的任务
     */
    fun resumeTask() {
        if (resumeNeeded) {
            Logger.i(TAG, "addTask: 恢复任务 ")
            resumeNeeded = false
            nextTask()
        }
    }

    const val TAG = "TaskUtil"
}
