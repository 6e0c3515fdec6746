package com.gj.rong.conversations.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.TimeFormatter
import com.gj.rong.bean.RongModel
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A one-to-one conversation: the user's avatar and name, the preview of the last message, its
 * time, the unread count; pinned ones on a tinted background. A tap opens it, a long press its menu.
 */
class NormalConversationItemBinder(
    private val onClick: (RongModel) -> Unit,
    private val onLongClick: (RongModel) -> Unit
) : ItemViewBinder<RongModel, NormalConversationItemBinder.Holder>() {
    private var notActive = false

    /** In the clean-up mode the items take no taps. */
    fun setNotActive(notActive: Boolean) {
        this.notActive = notActive
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_conversation_normal, parent, false))

    override fun onBindViewHolder(holder: Holder, item: RongModel) {
        val info = item.userInfo
        holder.name.text = info?.nickname ?: item.targetId
        if (!info?.headPic.isNullOrEmpty()) {
            ImageLoader.getInstance().loadImage(holder.itemView.context, holder.avatar, info!!.headPic, 0)
        } else {
            holder.avatar.setImageResource(R.drawable.ic_avatar_default)
        }
        holder.closeFriend.visibility = if (info?.isCloseFriend == 1) View.VISIBLE else View.GONE
        val preview = item.preview
        holder.preview.text = preview?.text ?: ""
        if (preview != null && preview.textColor != 0) holder.preview.setTextColor(preview.textColor)
        holder.time.text = if (item.time > 0) TimeFormatter.format(item.time) else ""
        holder.unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        holder.unread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
        holder.itemView.setBackgroundResource(if (item.isTop) R.color.conversation_top_bg else android.R.color.white)
        holder.itemView.setOnClickListener { if (!notActive) onClick(item) }
        holder.itemView.setOnLongClickListener {
            if (!notActive) onLongClick(item)
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.ivConversationAvatar)
        val name: TextView = view.findViewById(R.id.tvConversationName)
        val closeFriend: TextView = view.findViewById(R.id.tvCloseFriend)
        val preview: TextView = view.findViewById(R.id.tvConversationPreview)
        val time: TextView = view.findViewById(R.id.tvConversationTime)
        val unread: TextView = view.findViewById(R.id.tvConversationUnread)
    }
}
