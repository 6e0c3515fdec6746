package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.image.ImageLoader
import com.gj.rong.model.WheatInfoBean
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import kotlinx.android.synthetic.main.item_vr_gift_seat.*
import tv.zenlemex.core.util.UiUtils

/**
 * A seat user in the seat gift panel: the avatar and the seat's number, checked while the user is
 * one of the gift's recipients (isPlay). A tap checks or unchecks the user, then onChecked is told;
 * when it answers true the row shows the new state.
 */
class SeatItemBinder(
    private val onChecked: (WheatInfoBean) -> Boolean
) : BaseExtensionsItemBinder<WheatInfoBean>(R.layout.item_vr_gift_seat) {

    override fun onBindViewHolder(holder: ViewHolder, item: WheatInfoBean) {
        ImageLoader.getInstance().loadAvatar(holder.ivSeatAvatar.context, holder.ivSeatAvatar, item.headPic)
        holder.tvSeatNum.text = item.position.toString()
        holder.containerView.isSelected = item.isPlay
        UiUtils.setOnClickListener(holder.containerView) {
            item.isPlay = !item.isPlay
            if (onChecked(item)) {
                holder.containerView.isSelected = item.isPlay
            }
        }
    }
}
