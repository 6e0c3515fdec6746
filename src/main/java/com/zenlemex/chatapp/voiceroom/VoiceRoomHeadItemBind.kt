/*
 * Binds each top user into the voice room head layout by loading its image into the corner image
 * view and passing taps on the whole item view to the optional callback given at construction.
 */
package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.image.ImageLoader
import com.gj.rong.room.message.VRTopUser
import com.gj.rong.widget.RongCornerImageView
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_voice_room_head.*

class VoiceRoomHeadItemBind(val block: ((VRTopUser) -> Unit)? = null) : BaseExtensionsItemBinder<VRTopUser>(R.layout.item_voice_room_head) {

    override fun onBindViewHolder(holder: BaseExtensionsItemBinder.ViewHolder, item: VRTopUser) {
        val ivHead: RongCornerImageView = holder.ivHead
        ImageLoader.getInstance().loadImage(ivHead.context, ivHead, item.img)
        // Each bind replaces the previous listener, so a recycled holder reports its current item.
        holder.containerView.setOnClickListener {
            // When no callback was given, taps do nothing.
            block?.invoke(item)
        }
    }
}
