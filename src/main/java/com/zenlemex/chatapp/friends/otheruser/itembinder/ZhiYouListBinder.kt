/*
 * Shows a list of CpUserInfoBean pair entries in a multitype RecyclerView, one item_zhiyou row per
 * entry with title, avatar, nickname and a day count. The binder inflates the row into a
 * ZhiYouHolder. On each bind it passes the item, the holder's current layout position and the
 * optional click callback to ZhiYouHolder.bind. That method fills the views and installs a new
 * click listener for the row.
 */
package com.zenlemex.chatapp.friends.otheruser.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.voiceroom.bean.CpUserInfoBean
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.UiUtils

class ZhiYouListBinder(
    private val onItemClick: ((item: CpUserInfoBean, position: Int) -> Unit)? = null
) : ItemViewBinder<CpUserInfoBean, ZhiYouListBinder.ZhiYouHolder>() {

    override fun onBindViewHolder(holder: ZhiYouHolder, item: CpUserInfoBean) {
        // The layout position is read once, at bind time, and captured by the click listener, so a
        // click reports the position from the last bind.
        holder.bind(item, holder.layoutPosition, onItemClick)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ZhiYouHolder {
        val view = inflater.inflate(R.layout.item_zhiyou, parent, false)
        return ZhiYouHolder(view)
    }

    class ZhiYouHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Assigned on every bind; the click listener reads it to report the row's current item.
         */
        private lateinit var data: CpUserInfoBean
        private var context: Context
        init {
            context = containerView.context
        }

        fun bind(item: CpUserInfoBean, position: Int, onItemClick: ((CpUserInfoBean, Int) -> Unit)?) {
            data = item
            containerView.findViewById<TextView>(ViewIds.id.tvTitle).text = item.title
            // Both the title and the row root are set selected on every bind, and nothing here
            // clears that state.
            containerView.findViewById<TextView>(ViewIds.id.tvTitle).isSelected = true
            containerView.findViewById<ConstraintLayout>(ViewIds.id.itemRoot).isSelected = true

            ImageLoader.getInstance().loadImage(context,  containerView.findViewById<CornerImageView>(ViewIds.id.ivAvatar) ,
                    item.avatar)
            containerView.findViewById<TextView>(ViewIds.id.tvName).text = item.nickname.toString()
            containerView.findViewById<TextView>(ViewIds.id.tvName).setTextColor(UiUtils.getColor(R.color.a_text_color_333333))
            // For example, days 12 gives "一起12天".
            containerView.findViewById<TextView>(ViewIds.id.tvDays).text = "一起${item.days}天"
            // Each bind replaces the row's earlier listener, so a recycled row reports only its
            // latest item; with a null callback a click does nothing.
            containerView.setOnClickListener {
                onItemClick?.invoke(data, position)
            }
        }

    }
}
