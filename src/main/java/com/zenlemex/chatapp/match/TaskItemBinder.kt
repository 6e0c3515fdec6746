package com.zenlemex.chatapp.match

import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.friends.model.Task
import kotlinx.android.synthetic.main.item_video_date_task.*

/** A task of the guide: its title and what to do; a tap goes on to it. */
class TaskItemBinder(val block: (Task) -> Unit) : BaseExtensionsItemBinder<Task>(R.layout.item_video_date_task) {

    override fun onBindViewHolder(holder: ViewHolder, item: Task) {
        holder.tvTaskTitle.text = item.title
        holder.tvTaskDesc.text = item.desc
        holder.itemView.setOnClickListener { block(item) }
    }
}
