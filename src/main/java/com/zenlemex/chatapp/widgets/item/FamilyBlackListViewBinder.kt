/*
 * Fills one family-member row from a FamilyMemberModel: name, age, avatar, role badge, signature,
 * frame, medal, honor icon, nickname colour and wealth icon. Every optional view is set to shown
 * or hidden on each bind, so a recycled row does not keep the previous member's state. Tapping the
 * row opens OtherInfoActivity for the member's uid. Tapping tvDelete passes the model to the
 * constructor callback.
 */
package com.zenlemex.chatapp.widgets.item

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.model.FamilyMemberModel
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_family_black_list.*
import tv.zenlemex.core.util.UiUtils

/**
 * block receives the bound model when tvDelete is tapped; this binder never removes the row
 * itself.
 */
class FamilyBlackListViewBinder(val block: ((FamilyMemberModel) -> Unit)) : BaseExtensionsItemBinder<FamilyMemberModel>(R.layout.item_family_black_list) {

    override fun onBindViewHolder(holder: ViewHolder, data: FamilyMemberModel) {
        holder.tvNickname.text = data.nickname

        holder.tvAge.setAge(data.age, data.sex)

        // An empty or null headPic sets the default drawable directly; otherwise the same drawable
        // is both placeholder and error image while the URL loads.
        if (TextUtils.isEmpty(data.headPic)) {
            holder.ivAvatar.setImageResource(R.drawable.bg_head_default)
        } else {
            ImageLoader.getInstance().newBuilder().error(R.drawable.bg_head_default).placeholder(R.drawable.bg_head_default).url(data.headPic).into(holder.itemView.context, holder.ivAvatar)
        }

        // Resets tvTourist first because only identity 6 turns it back on; otherwise a recycled
        // row from such a member would keep showing it.
        holder.tvTourist.visibility = View.GONE
        // Identities 1, 5 and 4 each show ivIsPatriarch with their own drawable, 6 hides it and
        // shows tvTourist, and any other value hides it.
        when {
            data.identity == 1 -> {//族长
                holder.ivIsPatriarch.visibility = View.VISIBLE
                holder.ivIsPatriarch.setImageResource(R.drawable.icon_family_zz)
            }
            data.identity == 5 -> {
                holder.ivIsPatriarch.visibility = View.VISIBLE
                holder.ivIsPatriarch.setImageResource(R.drawable.icon_family_sf_zl)
            }
            data.identity == 4 -> {
                holder.ivIsPatriarch.visibility = View.VISIBLE
                holder.ivIsPatriarch.setImageResource(R.drawable.icon_family_sf_fzz)
            }
            data.identity == 6 -> {
                holder.ivIsPatriarch.visibility = View.GONE
                holder.tvTourist.visibility=View.VISIBLE
            }
            else -> {
                holder.ivIsPatriarch.visibility = View.GONE
            }
        }

        holder.tvSign.text = data.signature
        // The frame is loaded without an empty check, and its view's visibility is never changed
        // here.
        Glide.with(holder.itemView.context).load(data.familyFrame).into(holder.ivFamilyFrame)
        if (!data.familyMedal.isNullOrEmpty()) {
            Glide.with(holder.itemView.context).load(data.familyMedal).into(holder.ivFamilyMedal)
            holder.ivFamilyMedal.visibility = View.VISIBLE
        } else {
            holder.ivFamilyMedal.visibility = View.GONE
        }
        // honor data
        if (data.honorIcon.isNullOrEmpty()) {//荣耀
            holder.ivHonor.visibility = View.GONE
        } else {
            holder.ivHonor.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(holder.ivHonor.context, holder.ivHonor, data.honorIcon)
        }
        if (data.nicknameColor.isNullOrEmpty()) {
            holder.tvNickname.setTextColor(UiUtils.getColor(R.color.a_bg_color_333333))
        } else {
            // The string must be one Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
            // any other string makes it throw IllegalArgumentException.
            holder.tvNickname.setTextColor(Color.parseColor(data.nicknameColor))
        }
        // Null, zero or negative levels hide the icon; for example, a level of 3 shows the image
        // at Utils.getWealthLevelUrl(3).
        if (data.wealthLevel != null && data.wealthLevel > 0) {
            holder.ivWealth.visibility = View.VISIBLE

            ImageLoader.getInstance().loadImage(holder.ivWealth.context, holder.ivWealth, Utils.getWealthLevelUrl(data.wealthLevel))
        } else {
            holder.ivWealth.visibility = View.GONE
        }

        UiUtils.setOnClickListener(holder.itemView) {
            OtherInfoActivity.start(holder.itemView.context, data.uid)
        }
        UiUtils.setOnClickListener(holder.tvDelete) {
            block.invoke(data)
        }
    }
}
