/*
 * Shows one room member as a row in a multitype RecyclerView list. The binder inflates
 * item_room_online_member, passes each RoomMember to its holder and sends row taps to the
 * AdapterView.OnItemClickListener it was given. OnlineHolder.bind fills in the nickname, age and
 * gender, avatar, identity badge, signature, family frame and medal, honor icon, nickname color
 * and wealth badge. Holders are recycled, so every optional view gets its visibility set again on
 * each bind and no badge carries over from the member shown before.
 */
package com.gj.rong.room.itembinder

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils
import com.gj.rong.room.model.RoomMember
import com.gj.rong.widget.GenderAgeTextView
import com.zenlemex.chatapp.ViewIds
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import com.gj.basemodule.image.ImageLoader as CoreImageLoader
import tv.zenlemex.core.util.UiUtils

/**
 * itemClickListener gets taps on every row of this type with a null AdapterView and an id of 0, so
 * only the view and position carry information.
 */
class RoomOnlineBinder(val itemClickListener: AdapterView.OnItemClickListener) :
    ItemViewBinder<RoomMember, RoomOnlineBinder.OnlineHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OnlineHolder {
        return OnlineHolder(inflater.inflate(R.layout.item_room_online_member, parent, false))
    }

    override fun onBindViewHolder(holder: OnlineHolder, item: RoomMember) {
        holder.bind(item)
        // getPosition is called inside the lambda, so the position is read when the tap happens,
        // not when the row was bound.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(null, holder.itemView, getPosition(holder), 0)
        }
    }

    class OnlineHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(member: RoomMember) {
            containerView.findViewById<TextView>(ViewIds.id.tvNickname).text = member.nickname
            containerView.findViewById<GenderAgeTextView>(ViewIds.id.tvAge).setAge(member.age, member.sex)
            // An empty or null headPic sets the default head drawable directly. Otherwise the same
            // drawable is the placeholder while loading and the fallback on error.
            if (TextUtils.isEmpty(member.headPic)) {
                containerView.findViewById<CornerImageView>(ViewIds.id.ivAvatar)
                    .setImageResource(R.drawable.bg_head_default)
            } else {
                CoreImageLoader.getInstance().newRequest().error(R.drawable.bg_head_default).placeholder(R.drawable.bg_head_default)
                    .load(member.headPic).into(
                        itemView.context,
                        containerView.findViewById<CornerImageView>(ViewIds.id.ivAvatar)
                    )
            }
            // The tourist label is hidden first so that only identity 6 turns it on; a recycled
            // row that last showed a tourist would otherwise keep it.
            val tvTourist = containerView.findViewById<TextView>(ViewIds.id.tvTourist)
            tvTourist.visibility = View.GONE
            // identity codes: 1 owner, 4 deputy owner, 5 elder, 6 tourist
            when (member.identity) {
                1 -> {
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).setImageResource(R.drawable.icon_family_zz)
                }
                4 -> {
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).setImageResource(R.drawable.icon_family_sf_fzz)
                }
                5 -> {
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).setImageResource(R.drawable.icon_family_sf_zl)
                }
                6 -> {
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).visibility = View.GONE
                    containerView.findViewById<TextView>(ViewIds.id.tvTourist).visibility = View.VISIBLE
                }
                else -> {
                    containerView.findViewById<ImageView>(ViewIds.id.ivIsPatriarch).visibility = View.GONE
                }
            }
            containerView.findViewById<TextView>(ViewIds.id.tvSign).text = member.signature
            // The family frame view is asked to load on every bind and keeps whatever visibility
            // it already has.
            Glide.with(itemView.context).load(member.familyFrame).into(containerView.findViewById<ImageView>(ViewIds.id.ivFamilyFrame))
            if (!member.familyMedal.isNullOrEmpty()) {
                Glide.with(itemView.context).load(member.familyMedal).into(containerView.findViewById<ImageView>(ViewIds.id.ivFamilyMedal))
                containerView.findViewById<ImageView>(ViewIds.id.ivFamilyMedal).visibility = View.VISIBLE
            } else {
                containerView.findViewById<ImageView>(ViewIds.id.ivFamilyMedal).visibility = View.GONE
            }
            if (member.honorIcon.isNullOrEmpty()) {
                containerView.findViewById<ImageView>(ViewIds.id.ivHonor).visibility = View.GONE
            } else {
                containerView.findViewById<ImageView>(ViewIds.id.ivHonor).visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(containerView.findViewById<ImageView>(ViewIds.id.ivHonor).context, containerView.findViewById<ImageView>(ViewIds.id.ivHonor), member.honorIcon)
            }
            // With no color given, the nickname goes back to the a_bg_color_333333 resource, which
            // also resets a recycled row. A value such as "#FF5A5A" goes through Color.parseColor,
            // which throws IllegalArgumentException for strings it cannot parse.
            if (member.nicknameColor.isNullOrEmpty()) {
                containerView.findViewById<TextView>(ViewIds.id.tvNickname).setTextColor(UiUtils.getColor(R.color.a_bg_color_333333))
            } else {
                val color = Color.parseColor(member.nicknameColor)
                containerView.findViewById<TextView>(ViewIds.id.tvNickname).setTextColor(color)
            }
            // Only a positive wealth level shows a badge, and Utils.getWealthLevelUrl supplies its
            // image URL; a level of 0 or below hides it.
            if (member.wealthLevel > 0) {
                containerView.findViewById<ImageView>(ViewIds.id.ivWealth).visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(containerView.findViewById<ImageView>(ViewIds.id.ivWealth).context, containerView.findViewById<ImageView>(ViewIds.id.ivWealth), Utils.getWealthLevelUrl(member.wealthLevel))
            } else {
                containerView.findViewById<ImageView>(ViewIds.id.ivWealth).visibility = View.GONE
            }
        }
    }
}
