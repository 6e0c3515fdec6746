/*
 * Shows one interaction entry as an icon and passes the tapped entry back through an optional
 * callback. The caller's lambda decides what a tap does.
 */
package com.zenlemex.chatapp.voiceroom

import com.gj.basemodule.image.ImageLoader
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.voiceroom.bean.VRInteractData
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_vr_interact.*
import tv.zenlemex.core.util.UiUtils


class VRInteractBinder(
    val block: ((VRInteractData) -> Unit)? = null
) : BaseExtensionsItemBinder<VRInteractData>(R.layout.item_vr_interact) {

    override fun onBindViewHolder(holder: ViewHolder, item: VRInteractData) {
        ImageLoader.getInstance().loadImage(holder.ivIcon.context,holder.ivIcon,item.icon)

        // The whole item view is clickable. When block is null, a tap does nothing.
        UiUtils.setOnClickListener(holder.containerView) {
            block?.invoke(item)
        }
    }

}
