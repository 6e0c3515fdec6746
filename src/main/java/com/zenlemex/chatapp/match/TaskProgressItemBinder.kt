package com.zenlemex.chatapp.match

import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import kotlinx.android.synthetic.main.item_video_date_task_progress.*

/** A row of the task list that shows how far through the tasks the user is. */
class TaskProgressItemBinder : BaseExtensionsItemBinder<TaskProgressItemBinder.ProgressItem>(R.layout.item_video_date_task_progress) {

    /** progress: 0..100. */
    class ProgressItem(val progress: Int)

    override fun onBindViewHolder(holder: ViewHolder, item: ProgressItem) {
        holder.pbTaskProgress.progress = item.progress
    }
}
