/*
 * Binds family member rows in a multitype RecyclerView list, one FamilyMemberModel per row. The
 * binder inflates the item layout and hands its type and block to each ViewHolder, whose bind
 * fills the avatar, medal, role badge and frame, honor icon, nickname colour, wealth level,
 * contribution, signature and gender/age badge. The same block is used two ways: when type is
 * "transferPatriarch", tapping the whole row passes the member to it. In any other mode only the
 * more button calls it, and a row tap opens the member's profile through ARouter.
 */
package com.zenlemex.chatapp.widgets.item

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.model.FamilyMemberModel
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_family_member.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.UiUtils

/**
 * Describe: 家族成员信息 item
 */
class FamilyMemberItemBinder(val type: String, val block: (FamilyMemberModel) -> Unit) : ItemViewBinder<FamilyMemberModel, FamilyMemberItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = inflater.inflate(R.layout.item_family_member, parent, false)
        return ViewHolder(view, type, block)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FamilyMemberModel) {
        // Most views get their visibility set in both branches of each check, so a recycled holder
        // does not keep the previous row's state.
        holder.bind(item)
    }

    /**
     * Synthetic view lookups are cached per holder in a SparseArray keyed by view id.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val type: String, val block: (FamilyMemberModel) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: FamilyMemberModel) {
            // The flags compare the viewer's role hostIdentity with the member's identity, using
            // the codes listed below (1 patriarch, 3 member, 4 vice patriarch, 5 elder); for
            // example a host of 4 may act on members with identity 3 or 5 but not 1 or 4, and a
            // host of 5 only on identities other than 1, 4 and 5.
            val isCanChangeSenior = data.hostIdentity == 1 && data.identity != 1
            val isCanChangeAssistant = data.hostIdentity == 4 && data.identity != 1 && data.identity != 4
            val isCanChangeViceh = data.hostIdentity == 5 && data.identity != 1 && data.identity != 4 && data.identity != 5
            val kickTimes = data.kickTimes
            // A null or zero kickTimes disables kicking, and the uid check keeps the current user
            // from getting the menu on their own row.
            val isCanKick = data.hostIdentity == 3 && data.identity != 1 && data.identity != 4 && data.identity != 5 && kickTimes != null && kickTimes > 0 && UserInfoConfig.getInstance().id != data.uid

            // In transfer mode the more menu stays hidden because tapping the row itself selects
            // the member.
            if (type == "transferPatriarch") {
                rlMore.visibility = View.GONE
            } else {
                if (isCanChangeSenior || isCanChangeAssistant || isCanChangeViceh || isCanKick) {
                    rlMore.visibility = View.VISIBLE
                    ivMore.setOnClickListener {
                        block(data)
                    }
                } else {
                    rlMore.visibility = View.GONE
                }
            }


            // The default head drawable is both placeholder and error image, so a null or failing
            // headPic still shows an avatar.
            ImageLoader.getInstance().newBuilder().placeholder(R.drawable.bg_head_default).error(R.drawable.bg_head_default).url(data?.headPic).into(containerView.context, civFamilyHost)

            // The medal is loaded through Glide only for a non-empty URL; otherwise its view is
            // hidden.
            if (data.familyMedal.isNullOrEmpty()) {
                ivFamilyMedal.visibility = View.GONE
            } else {
                ivFamilyMedal.visibility = View.VISIBLE
                Glide.with(UiUtils.getContext())
                        .load(data.familyMedal)
                        .into(ivFamilyMedal)
            }
            tvMemName.text = data?.nickname
            // 角色（1 - 族长, 3 - 成员, 4 - 副族长, 5 - 长老）
            when (data?.identity) {
                1 -> {
                    ivHostIcon.visibility = View.VISIBLE
                    ivHostIcon.setImageResource(R.drawable.icon_family_zz)
                    // 没有家族头像框时显示默认边框
                    if (data.familyFrame.isNullOrEmpty()) {
                        ivHostBorder.visibility = View.VISIBLE
                        ImageLoader.getInstance().loadImage(UiUtils.getContext(), ivFamilyFrame, data.familyFrame)
                    } else {
                        ivHostBorder.visibility = View.GONE
                        ImageLoader.getInstance().loadImage(UiUtils.getContext(), ivFamilyFrame, data.familyFrame)
                    }
                    tvType.text = "族长"
                }
                3 -> {
                    ivHostIcon.visibility = View.GONE
                    ivHostBorder.visibility = View.GONE

                    tvType.text = "成员"
                    ImageLoader.getInstance().loadImage(UiUtils.getContext(), ivFamilyFrame, data.familyFrame)
                }
                4 -> {
                    ivHostIcon.visibility = View.VISIBLE
                    ivHostIcon.setImageResource(R.drawable.icon_family_sf_fzz)
                    ivHostBorder.visibility = View.GONE

                    tvType.text = "副族长"
                    ImageLoader.getInstance().loadImage(UiUtils.getContext(), ivFamilyFrame, data.familyFrame)
                }
                5 -> {
                    ivHostIcon.visibility = View.VISIBLE
                    ivHostIcon.setImageResource(R.drawable.icon_family_sf_zl)
                    ivHostBorder.visibility = View.GONE

                    tvType.text = "长老"
                    ImageLoader.getInstance().loadImage(UiUtils.getContext(), ivFamilyFrame, data.familyFrame)
                }
                else -> {
                    ivHostIcon.visibility = View.GONE
                    ivHostBorder.visibility = View.GONE

                    tvType.text = ""
                    ImageLoader.getInstance().loadImage(UiUtils.getContext(), ivFamilyFrame, data.familyFrame)
                }
            }
            // isShowLabel decides visibility after the text is set, so the role label can be
            // hidden for any role.
            if (data.isShowLabel) {
                tvType.visibility = View.VISIBLE
            } else {
                tvType.visibility = View.GONE
            }
            // 荣誉图标
            if (data?.honorIcon.isNullOrEmpty()) {
                ivHonor.visibility = View.GONE
            } else {
                ivHonor.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(ivHonor.context, ivHonor, data?.honorIcon)
            }


            // 昵称颜色
            if (data?.nicknameColor.isNullOrEmpty()) {
                // An empty colour falls back to a fixed grey; a non-empty value must be a string
                // Color.parseColor accepts such as "#RRGGBB" or "#AARRGGBB", or it throws
                // IllegalArgumentException.
                tvMemName.setTextColor(UiUtils.getColor(R.color.a_bg_color_333333))
            } else {
                tvMemName.setTextColor(Color.parseColor(data?.nicknameColor))
            }
            val wealthLevel = data.wealthLevel
            // 财富等级图标
            if (wealthLevel != null && wealthLevel > 0) {
                ivWealth.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(ivWealth.context, ivWealth, Utils.getWealthLevelUrl(wealthLevel))
            } else {
                ivWealth.visibility = View.GONE
            }
            // The contribution value is formatted into the family_user_contribute string resource.
            tvContribute.text = UiUtils.getString(R.string.family_user_contribute, data.contribute)
            // The member's signature is shown in tvFamilyMemCount.
            tvFamilyMemCount.text = data?.signature
            val sex = data?.sex

            // Only sex 1 selects the male icon and background; any other value, null included,
            // selects the female ones.
            val sexImg = when (sex) {
                1 -> R.drawable.icon_boy_social
                else -> R.drawable.icon_girl_social
            }
            val bgSexImg = when (sex) {
                1 -> R.drawable.bg_chat_male
                else -> R.drawable.bg_chat_female
            }
            val drawableSex = containerView.context.resources.getDrawable(sexImg)
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size and not appear.
            drawableSex.setBounds(0, 0, drawableSex.minimumWidth, drawableSex.minimumHeight)
            tvGender?.setCompoundDrawables(drawableSex, null, null, null)
            tvGender?.setBackgroundDrawable(containerView.context.resources.getDrawable(bgSexImg))
            tvGender?.text = data.age.toString()
            containerView.setOnClickListener {
                // Rapid repeat taps are dropped so that block or navigation runs once per tap
                // burst.
                if (UiUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if (type == "transferPatriarch") {
                    block(data)
                } else {
                    // The profile screen receives the member's uid under the USER_ID key.
                    ARouter.getInstance().build("/chat/OtherInfoActivity")
                            .withString("USER_ID", data.uid)
                            .navigation()
                }
            }
        }
    }
}
