/*
 * Binds one VRUserBean row in a voice-room user list. `type` picks which action views (menu icon,
 * two text buttons) appear and what they say. `myRole`, compared with the item's role, decides
 * whether they are shown. The binder also fills the nickname, age and gender badge, avatar, honor
 * icon and wealth level. Each tap goes to `block` with a code for the view that was tapped: 0 for
 * the avatar, 1 for the menu, 2 for the first button and 3 for the second. The caller decides what
 * each code means for the current type.
 */
package com.zenlemex.chatapp.voiceroom

import android.graphics.Color
import android.view.View
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_vr_user_manage.*
import tv.zenlemex.core.util.UiUtils

class VRUserViewBinder(
    var type: Int,
    val myRole: Int,
    val block:(type:Int,bean:VRUserBean)->Unit
) : BaseExtensionsItemBinder<VRUserBean>(R.layout.item_vr_user_manage) {

    override fun onBindViewHolder(holder: ViewHolder, item: VRUserBean) {

        // Only types 1, 2, 3, 4, 6 and 7 have branches. Any other value leaves the three action
        // views as a recycled holder last had them.
        when (type) {
            1 -> {
                holder.tvRight1.visibility = View.GONE
                holder.tvRight2.visibility = View.GONE
                // A myRole of 1 shows the menu on every row. Otherwise the item must have role 3,
                // and either myRole is 2, or RoomManager reports manage permission and the item is
                // not the current user. For example, myRole 2 on an item with role 2 hides the
                // menu.
                if(myRole == 1 || ((myRole == 2 ||
                    (VoiceRoomHelper.RoomManager.getInstance().hasManagePermission() && item.uid != UserInfoConfig.getInstance().id)) && item.role == 3)) {
                    holder.ivMenu.visibility = View.VISIBLE
                } else {
                    holder.ivMenu.visibility = View.GONE
                }

            }
            2 -> {
                holder.ivMenu.visibility = View.GONE
                // The two buttons appear for every row when myRole is 1. When myRole is 2, they
                // appear only on items with role 3.
                if (myRole == 1 || (myRole == 2 && item.role == 3)) {
                    holder.tvRight1.visibility = View.VISIBLE
                    holder.tvRight2.visibility = View.VISIBLE
                } else {
                    holder.tvRight1.visibility = View.GONE
                    holder.tvRight2.visibility = View.GONE
                }

                holder.tvRight1.text = UiUtils.getString(R.string.exit_mic)
                // A micStatus of 0 offers "禁麦". Any other value offers "恢复".
                if (item.micStatus == 0) {
                    holder.tvRight2.text = "禁麦"
                } else {
                    holder.tvRight2.text = "恢复"
                }
            }
            // Types 3 and 4 hide the second button and relabel the first, but they never set the
            // first button's visibility. It stays as the layout or an earlier bind left it.
            3 -> {
                holder.ivMenu.visibility = View.GONE
                holder.tvRight2.visibility = View.GONE
                holder.tvRight1.text = "取消房管"
            }
            4 -> {
                holder.ivMenu.visibility = View.GONE
                holder.tvRight2.visibility = View.GONE
                holder.tvRight1.text = "移除"
            }
            6 -> {
                holder.ivMenu.visibility = View.GONE
                // Unlike type 2, this branch does not check the item's role. Any myRole of 1 or 2
                // sees both buttons.
                if (myRole == 1 || myRole == 2) {
                    holder.tvRight1.visibility = View.VISIBLE
                    holder.tvRight2.visibility = View.VISIBLE
                } else {
                    holder.tvRight1.visibility = View.GONE
                    holder.tvRight2.visibility = View.GONE
                }
                holder.tvRight1.text = "同意"
                holder.tvRight2.text = "拒绝"
            }
            7 -> {
                holder.ivMenu.visibility = View.GONE
                holder.tvRight1.visibility = View.GONE
                holder.tvRight2.visibility = View.GONE
            }
        }

        // Only role 2 gets the "房管" tag. Every other role hides it, so recycled rows do not keep a
        // stale tag.
        if (item.role == 2) {//房管
            holder.tvRole.text = "房管"
            holder.tvRole.visibility = View.VISIBLE
        } else {
            holder.tvRole.visibility = View.GONE
        }

        holder.tvNickname.text = item.nickname
        // An empty or null color falls back to the default text color. A non-empty string goes to
        // Color.parseColor, which throws on a format it cannot read.
        if (item.nicknameColor.isNullOrEmpty()) {
            holder.tvNickname.setTextColor(UiUtils.getColor(R.color.a_text_color_333333))
        } else {
            holder.tvNickname.setTextColor(Color.parseColor(item.nicknameColor))
        }
        holder.tvGender.text = item.age.toString()
        ImageLoader.getInstance().loadImage(holder.civHead.context,holder.civHead,item.headPic)

        // A gender of 2 picks the female background and icon. Any other value, including 0 or
        // unknown, gets the male ones.
        holder.tvGender.setBackgroundResource(if (item.gender == 2) R.drawable.bg_user_female else R.drawable.bg_user_male)
        holder.tvGender.setCompoundDrawablesWithIntrinsicBounds(if (item.gender == 2) R.drawable.icon_girl_social else R.drawable.icon_boy_social, 0, 0, 0)


        if (item.honorIcon.isNullOrEmpty()) {
            holder.ivHonor?.visibility = View.GONE
        } else {
            ImageLoader.getInstance().loadImage(holder.ivHonor.context, holder.ivHonor, item.honorIcon)
            holder.ivHonor?.visibility = View.VISIBLE
        }
        // The `!!` is needed because wealthLevel is a nullable property that the compiler cannot
        // smart-cast. Levels of 0 or below hide the icon just as null does.
        if (item.wealthLevel != null && item.wealthLevel!! > 0) {
            holder.ivLevel?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(holder.ivLevel.context,holder.ivLevel ,Utils.getWealthLevelUrl(item.wealthLevel!!))
        } else {
            holder.ivLevel?.visibility = View.GONE
        }

        UiUtils.setOnClickListener(holder.civHead) {
            // Tapping your own avatar sends nothing, so code 0 always carries another user.
            if(item.uid != UserInfoConfig.getInstance().id) {//自己就不用点击了
                block(0,item)
            }
        }
        UiUtils.setOnClickListener(holder.ivMenu) {
            block(1,item)
        }

        UiUtils.setOnClickListener(holder.tvRight1) {
            block(2,item)
        }

        UiUtils.setOnClickListener(holder.tvRight2) {
            block(3,item)
        }
    }

}
