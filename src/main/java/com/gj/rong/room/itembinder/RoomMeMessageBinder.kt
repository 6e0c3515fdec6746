/*
 * Inflates the user's own message row and binds it with the message before it, found by adapter
 * position in the list that setMessageList last stored, which should match the adapter's items in
 * order.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the rows of the user's own room messages, each with the message before it (whether the
 * time shows) and the send state.
 */
class RoomMeMessageBinder(
    private val errorIconClickListener: RoomMeMsgHolder.OnErrorIconClickListener?,
    private val onMsgClickListener: RoomMessageHolderBase.OnMsgClickListener?,
    private val onMsgListener: RoomMessageHolderBase.OnMsgListener,
    private val roomType: Int,
    private val mActivity: Activity
) : ItemViewBinder<Any, RoomMeMsgHolder>() {

    private var messages: List<Any>? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomMeMsgHolder {
        return RoomMeMsgHolder(
            inflater.inflate(R.layout.rong_item_room_message_me, parent, false),
            errorIconClickListener, onMsgClickListener, onMsgListener, roomType
        )
    }

    override fun onBindViewHolder(holder: RoomMeMsgHolder, message: Any) {
        val position = getPosition(holder)
        // Null for the first row or when no list is stored; position 3 with 5 stored items gives
        // item 2, and a position past the list's size gives null rather than an index error.
        val preMessage = if (position > 0 && (messages?.size ?: 0) >= position) messages!![position - 1] else null
        holder.bind(message, preMessage, true, mActivity)
    }

    fun setMessageList(messages: List<Any>?) {
        this.messages = messages
    }
}
