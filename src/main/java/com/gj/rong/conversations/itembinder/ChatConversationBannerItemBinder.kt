/*
 * A list row holding the real-person authentication banner; a tap on it runs the click callback
 * passed in. A flag set on the binder hides the row; it takes effect the next time the row is
 * bound.
 */
package com.gj.rong.conversations.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gj.rong.bean.ChatConversationBannerBean
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

/** The banner over the conversations asking for real-person authentication. */
class ChatConversationBannerItemBinder(
    private val onClick: () -> Unit
) : ItemViewBinder<ChatConversationBannerBean, ChatConversationBannerItemBinder.Holder>() {
    /**
     * Read only in onBindViewHolder, so a change shows only after the row is bound again.
     */
    private var showBanner = true

    fun setShowBanner(show: Boolean) {
        showBanner = show
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_conversation_banner, parent, false))

    override fun onBindViewHolder(holder: Holder, item: ChatConversationBannerBean) {
        // GONE is combined with a zero height so the hidden row leaves no gap in the list.
        holder.itemView.visibility = if (showBanner) View.VISIBLE else View.GONE
        holder.itemView.layoutParams.height = if (showBanner) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        // The banner item itself is not passed to the callback.
        holder.itemView.setOnClickListener { onClick() }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
