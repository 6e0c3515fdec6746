/*
 * A list row for the family-square entry, built on the chat-square row's layout and Holder, with a
 * fixed title. Its click callback takes no argument, so the bound item is not passed on.
 */
package com.gj.rong.conversations.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.gj.rong.room.model.RoomOnlineData
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

/** The family square's entry in the conversation list. */
class FamilySquareConversationItemBinder(
    private val onClick: () -> Unit
) : ItemViewBinder<RoomOnlineData.FamilySquareBean, ChatSquareConversationItemBinder.Holder>() {

    /**
     * Reuses the chat-square Holder and layout rather than defining its own.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatSquareConversationItemBinder.Holder =
        ChatSquareConversationItemBinder.Holder(inflater.inflate(R.layout.item_conversation_entry, parent, false))

    override fun onBindViewHolder(holder: ChatSquareConversationItemBinder.Holder, item: RoomOnlineData.FamilySquareBean) {
        holder.title.setText(R.string.family_square)
        // The item is ignored, so the click callback is the same for every bind.
        holder.itemView.setOnClickListener { onClick() }
    }
}
