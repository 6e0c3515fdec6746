/*
 * Binds a group conversation into the normal conversation row layout. It shows a fixed family
 * icon, the group's name, its preview, time and unread count, and uses a different background for
 * pinned rows. A tap passes the model to onAction, and a long press passes it to onLongClick.
 */
package com.gj.rong.conversations.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.basemodule.utils.TimeFormatter
import com.gj.rong.bean.RongModel
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A group (family) conversation: its name, the preview, time and unread count. A tap asks to
 * enter the family's room, a long press opens its menu.
 */
class TimConversationItemBinder(
    private val onAction: (RongModel) -> Unit,
    private val onLongClick: (RongModel) -> Unit
) : ItemViewBinder<RongModel, NormalConversationItemBinder.Holder>() {

    /**
     * Shares the one-to-one row's layout and Holder, so any view this binder uses must stay in
     * that layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NormalConversationItemBinder.Holder =
        NormalConversationItemBinder.Holder(inflater.inflate(R.layout.item_conversation_normal, parent, false))

    override fun onBindViewHolder(holder: NormalConversationItemBinder.Holder, item: RongModel) {
        // Groups always get the default family icon; no avatar is loaded.
        holder.avatar.setImageResource(R.drawable.ic_family_default)
        // Falls back to the raw target ID when the conversation has no display name.
        holder.name.text = item.timConversation?.showName ?: item.targetId
        // The close-friend badge belongs to one-to-one rows, so it is always hidden here.
        holder.closeFriend.visibility = View.GONE
        holder.preview.text = item.preview?.text ?: ""
        // A time of 0 or less leaves the field blank rather than formatting it.
        holder.time.text = if (item.time > 0) TimeFormatter.format(item.time) else ""
        holder.unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        // The text is set even when the badge is hidden, so a recycled row never shows an old
        // count.
        holder.unread.text = item.unreadCount.toString()
        // Every branch sets a background, which clears the pinned colour when a row is recycled.
        holder.itemView.setBackgroundResource(if (item.isTop) R.color.conversation_top_bg else android.R.color.white)
        holder.itemView.setOnClickListener { onAction(item) }
        holder.itemView.setOnLongClickListener {
            onLongClick(item)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
