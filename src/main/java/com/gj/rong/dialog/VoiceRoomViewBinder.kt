/*
 * Renders one voice-room row for a multitype RecyclerView list. onCreateViewHolder inflates the
 * row, and onBindViewHolder fills it through ViewHolder.bind and attaches a click that passes the
 * bound item to the caller's callback. LayoutContainer makes the synthetic view lookups resolve
 * against containerView.
 */
package com.gj.rong.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.common.clickWithTrigger
import com.gj.basemodule.image.ImageLoader
import com.gj.rong.model.LivingVRBean
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_family_vr_list.*
import me.drakeet.multitype.ItemViewBinder

class VoiceRoomViewBinder(
    private val onItemClick: (LivingVRBean) -> Unit
) : ItemViewBinder<LivingVRBean, VoiceRoomViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        val view = inflater.inflate(R.layout.item_family_vr_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LivingVRBean) {
        holder.bind(item)
        // The lambda captures this bind's item, so a recycled row reports the item it now shows.
        holder.itemView.clickWithTrigger { onItemClick(item) }
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var context: Context = containerView.context

        fun bind(item: LivingVRBean) {
            ImageLoader.getInstance().loadImage(context, civHead, item.avatar)
            tvRoomName.text = item.roomName
            tvRoomId.text = "房间 ID:${item.roomId}"
            // A null host leaves the name after the label empty.
            tvHostNickname.text = "主持 ${item.host?.nickname ?: ""}"
            // The badge shows only when relation equals the string "1"; null or any other value
            // hides it.
            tvRelation.isVisible = item.relation == "1"
        }
    }

}
