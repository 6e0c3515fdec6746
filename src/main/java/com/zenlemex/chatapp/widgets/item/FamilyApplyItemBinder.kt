/*
 * Fills the item_family_apply row through the synthetic view ids on the holder. The avatar,
 * nickname and message come from the member model, and the button comes from status.
 */
package com.zenlemex.chatapp.widgets.item

import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.model.FamilyMemberModel
import kotlinx.android.synthetic.main.item_family_apply.*

/**
 * An application to the family: the applicant, the reason, and the button that accepts a waiting
 * application (status 0); a handled one shows its outcome.
 */
class FamilyApplyItemBinder(val block: (FamilyMemberModel) -> Unit) : BaseExtensionsItemBinder<FamilyMemberModel>(R.layout.item_family_apply) {

    override fun onBindViewHolder(holder: ViewHolder, item: FamilyMemberModel) {
        ImageLoader.getInstance().newBuilder().placeholder(R.drawable.bg_head_default).error(R.drawable.bg_head_default)
            .url(item.headPic).into(holder.itemView.context, holder.ivApplyAvatar)
        holder.tvApplyNickname.text = item.nickname
        holder.tvApplyMsg.text = item.msg
        holder.tvApplyAgree.setText(
            when (item.status) {
                0 -> R.string.family_apply_agree
                1 -> R.string.family_apply_agreed
                else -> R.string.family_apply_ignored
            }
        )
        // Only status 0 leaves the button enabled, so block runs just for waiting applications
        // even though every row sets the listener.
        holder.tvApplyAgree.isEnabled = item.status == 0
        holder.tvApplyAgree.setOnClickListener { block(item) }
    }
}
