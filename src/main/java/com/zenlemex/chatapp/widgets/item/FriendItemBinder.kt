/*
 * Binds a friend row by loading headPic into ivHead through the shared ImageLoader and putting the
 * relation field, rather than a nickname, into tvName.
 */
package com.zenlemex.chatapp.widgets.item

import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.VRFriendInfoBean
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_friend.*

class FriendItemBinder :   BaseExtensionsItemBinder<VRFriendInfoBean>(R.layout.item_friend) {
    override fun onBindViewHolder(holder: ViewHolder, data: VRFriendInfoBean) {

        ImageLoader.getInstance().loadImage(holder.ivHead.context, holder.ivHead,  data.headPic)

        holder.tvName.text = data.relation
    }
}
