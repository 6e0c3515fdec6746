/*
 * Binds room messages from other users into RoomOtherMsgHolder rows of a multitype list. Each
 * holder is given the message just before its own, but only when the list set through
 * setMessageList covers that position.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

class RoomOtherMessageBinder(
    val onMsgClickListener: RoomMessageHolderBase.OnMsgClickListener?,
    val onMsgListener: RoomMessageHolderBase.OnMsgListener,
    val roomType: Int,
    val mActivity: Activity
) : ItemViewBinder<Any, RoomOtherMsgHolder>() {

    /**
     * Set by setMessageList and read by adapter position in onBindViewHolder, so it has to hold
     * the adapter's items in the same order. While it is null, no holder gets a previous message.
     */
    private var messages: List<Any>? = null

    /**
     * 这里可能需要将上一个位置的message传入，以查询得知当前位置是否需要显示头像
     *
     * @param message 本条消息
     */
    override fun onBindViewHolder(holder: RoomOtherMsgHolder, message: Any) {
        val position = getPosition(holder)
        if (position > 0) {
            // For example, position 3 needs a size of at least 3 and reads index 2. A shorter or
            // missing list, or position 0, falls through to a null previous message.
            if (messages != null && messages!!.size >= position) {
                val preMessage = messages!![position - 1]
                holder.bind(message, preMessage, true, mActivity)
                return
            }
        }
        holder.bind(message, null, true, mActivity)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomOtherMsgHolder {
        return RoomOtherMsgHolder(
            inflater.inflate(R.layout.rong_item_room_message_others, parent, false),
            onMsgClickListener,
            onMsgListener,
            roomType
        )
    }

    fun setMessageList(messages: List<Any>?) {
        this.messages = messages
    }
}
