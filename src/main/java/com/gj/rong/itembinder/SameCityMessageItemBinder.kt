/*
 * Binds same-city match messages, passed in as Any, to rows with a title, body text and male and
 * female avatars. Each bind unwraps the message through MessageUtils.getContent and takes extra
 * from either a CustomerMessage or a CustomAutoGreetMessage. It first resets all four views to
 * empty text and default images, so a recycled row never keeps an earlier message's data. Only the
 * msgInfo fields that are present then overwrite those defaults.
 */
package com.gj.rong.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.rong.message.CustomAutoGreetMessage
import com.gj.rong.message.CustomerMessage
import com.gj.rong.utils.MessageUtils
import com.zenlemex.chatapp.ViewIds
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder

class SameCityMessageItemBinder : ItemViewBinder<Any, SameCityMessageItemBinder.Holder>() {

    var otherUserInfo: IMUserInfo? = null

    override fun onBindViewHolder(holder: Holder, message: Any) {
        holder.bind(message)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val itemView = inflater.inflate(R.layout.item_rong_same_city_message, parent, false)
        return Holder(itemView)
    }

    inner class Holder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(message: Any) {
            val messageContent = MessageUtils.getContent(message)
            // Any other content type, including a null one, gives a null extra and leaves the row
            // in its reset state.
            val extra = when (messageContent) {
                is CustomerMessage -> {
                    messageContent.extra
                }
                is CustomAutoGreetMessage -> {
                    messageContent.extra
                }
                else -> {
                    null
                }
            }
            // The recycled holder's views are reset before the early returns.
            containerView.findViewById<TextView>(ViewIds.id.vTitle).text = ""
            containerView.findViewById<TextView>(ViewIds.id.vContent).text = ""
            containerView.findViewById<CornerImageView>(ViewIds.id.vMaleHeader).setImageResource(R.drawable.boy)
            containerView.findViewById<CornerImageView>(ViewIds.id.vFemaleHeader).setImageResource(R.drawable.girl)
            if (extra == null)
                return
            // A missing msgInfo also stops here and leaves the defaults in place.
            val info = extra.msgInfo ?: return
            // The whole info object is logged at info level on every bind.
            Logger.i(info.toString())
            // Each null field skips its assignment, so that view keeps its reset text or image.
            info.matchTitle?.let {
                containerView.findViewById<TextView>(ViewIds.id.vTitle)
                    .text = it
            }
            info.matchContent?.let {
                containerView.findViewById<TextView>(ViewIds.id.vContent)
                    .text = it
            }
            // The default image is used both while loading and on failure, so a broken link looks
            // the same as the reset state.
            info.maleHeadPic?.let {
                ImageLoader.getInstance().load(
                    containerView.context,
                    containerView.findViewById<CornerImageView>(ViewIds.id.vMaleHeader),
                    it,
                    R.drawable.boy,
                    R.drawable.boy
                )
            }
            info.femaleHeadPic?.let {
                ImageLoader.getInstance().load(
                    containerView.context,
                    containerView.findViewById<CornerImageView>(ViewIds.id.vFemaleHeader),
                    it,
                    R.drawable.girl,
                    R.drawable.girl
                )
            }
        }
    }
}
