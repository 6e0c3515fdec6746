/*
 * A list row for the chat-square entry: it shows a fixed title and hands the bound item to the
 * click callback. Its layout and Holder are also used by the family-square binder.
 */
package com.gj.rong.conversations.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.rong.room.model.RoomOnlineData
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

/** The chat square's entry in the conversation list. */
class ChatSquareConversationItemBinder(
    private val onClick: (RoomOnlineData.PlazaBean) -> Unit
) : ItemViewBinder<RoomOnlineData.PlazaBean, ChatSquareConversationItemBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_conversation_entry, parent, false))

    override fun onBindViewHolder(holder: Holder, item: RoomOnlineData.PlazaBean) {
        // The title is always the same string; the item's data is used only as the click argument.
        holder.title.setText(R.string.chat_square)
        // The listener is set again on every bind, so it always carries the item currently bound.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    /**
     * Also used by FamilySquareConversationItemBinder, so tvEntryTitle has to remain in the shared
     * layout.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvEntryTitle)
    }
}
