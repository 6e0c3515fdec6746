/*
 * Binds one row of a family member search list for a MultiType adapter, turning a
 * SearchMemberResponse into contribution text, a nickname with search matches colored, a gender
 * and age badge, an avatar, a frame, a medal and a role icon. The binder holds the viewer's role,
 * remaining kick count, a mode string and a callback. Each ViewHolder copies type, identity and
 * block when it is created, but reads searchKey and kickTimes from the binder each time it binds.
 * In "transferPatriarch" mode a tap on the row invokes the callback; otherwise the row opens a
 * profile screen and a more button invokes the callback when a role check passes.
 */
package com.zenlemex.chatapp.widgets.item

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.model.response.SearchMemberResponse
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_family_search.view.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.UiUtils

class FamilySearchItemBinder(val type: String, var identity: Int, var kickTimes: Int, val block: (SearchMemberResponse) -> Unit) : ItemViewBinder<SearchMemberResponse, FamilySearchItemBinder.ViewHolder>() {
    /**
     * Read on every bind, so it must be set before rows bind, and rows must be rebound for a new
     * key to show; empty turns highlighting off.
     */
    var searchKey = ""

    override fun onBindViewHolder(holder: ViewHolder, item: SearchMemberResponse) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_family_search, parent, false)
        // identity is passed by value here, so changing the binder's identity later does not reach
        // holders that already exist.
        return ViewHolder(view, type, identity, block)
    }

    inner class ViewHolder(override val containerView: View, val type: String, val identity: Int, val block: (SearchMemberResponse) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: SearchMemberResponse) {
            containerView.tvContribute.text = UiUtils.getString(R.string.family_user_contribute, data.contribute)
            val spannableString = SpannableString(data.nickname)

            // highlight every occurrence of the search key in the nickname
            var index = -1
            var startIndex = 0
            // The empty-key guard is needed because indexOf with an empty key returns startIndex,
            // so startIndex would never advance and the loop would not end. Matching ignores case
            // and skips past each hit, so hits never overlap: for nickname "abAB" and key "ab",
            // spans cover 0..2 and then 2..4, and the loop stops at 4.
            while (searchKey.isNotEmpty() && startIndex < spannableString.length) {
                index = data.nickname.indexOf(searchKey, startIndex, true)
                if (index < 0) {
                    break
                }
                val foregroundColorSpan = ForegroundColorSpan(UiUtils.getColor(R.color.rong_bg_color_0084ff))
                spannableString.setSpan(foregroundColorSpan, index, index + searchKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                startIndex = index + searchKey.length
            }
            containerView.tvName.text = spannableString
            // Only sex 1 selects the male assets; every other value uses the female ones.
            val genderDraw = if (data.sex == 1) R.drawable.icon_boy_social else R.drawable.icon_girl_social
            val genderBg = if (data.sex == 1) R.drawable.bg_chat_male else R.drawable.bg_chat_female
            val drawable = containerView.context.resources.getDrawable(genderDraw)
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            containerView.tvGender.setCompoundDrawables(drawable, null, null, null)
            containerView.tvGender.setBackgroundResource(genderBg)
            containerView.tvGender.text = data.age.toString()
            // Rows are recycled, so both branches set visibility explicitly to avoid showing the
            // previous row's frame.
            if (data.familyFrame.isEmpty()) {
                containerView.ivFamilyFrame.visibility = View.GONE
            } else {
                containerView.ivFamilyFrame.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(UiUtils.getContext(), containerView.ivFamilyFrame, data.familyFrame)
            }
            ImageLoader.getInstance().loadImage(itemView.context, containerView.ivHead, data.headPic, UiUtils.dpToPx(5f))
            Glide.with(UiUtils.getContext()).load(data.familyMedal).into(containerView.ivFamilyMedal)
            // Only member roles 1, 4 and 5 get an icon; other roles hide it and set a transparent
            // drawable so a recycled view does not keep an old icon.
            val hostResId = when (data.identity) {//身份
                1 -> {
                    containerView.ivHostIcon.visibility = View.VISIBLE
                    R.drawable.icon_family_zz
                }
                4 -> {
                    containerView.ivHostIcon.visibility = View.VISIBLE
                    R.drawable.icon_family_sf_fzz
                }
                5 -> {
                    containerView.ivHostIcon.visibility = View.VISIBLE
                    R.drawable.icon_family_sf_zl
                }
                else -> {
                    containerView.ivHostIcon.visibility = View.GONE
                    R.drawable.transparent_background
                }
            }
            containerView.ivHostIcon.setImageResource(hostResId)
            if ("transferPatriarch" == type) {
                containerView.ivMore.visibility = View.GONE
            } else {//操作权限
                // Viewer role 1 may act on anyone but role 1, role 4 on anyone outside 1 and 4,
                // and role 5 on anyone outside 1, 4 and 5. Role 3 has the same limit as role 5,
                // and also needs kickTimes above 0 and a member who is not the logged-in user. For
                // example, viewer 4 with member 5 shows the button, and viewer 5 with member 5
                // hides it.
                if ((identity == 1 && data.identity != 1)
                        || (identity == 4 && (data.identity != 1 && data.identity != 4))
                        ||  (identity == 5 && (
                               data.identity != 1 && data.identity != 4
                                && data.identity != 5
                       ))
                        ||  (identity == 3 && (
                                data.identity != 1 && data.identity != 4
                                        && data.identity != 5
                                ) && kickTimes > 0
                                        && UserInfoConfig.getInstance().id != data.uid)) {
                    containerView.ivMore.visibility = View.VISIBLE
                    containerView.ivMore.setOnClickListener {
                        block.invoke(data)
                    }
                } else {
                    containerView.ivMore.visibility = View.GONE
                }
            }
            containerView.setOnClickListener {
                // Taps that come too quickly after the previous one are dropped.
                if (UiUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if ("transferPatriarch" == type) {
                    block.invoke(data)
                } else {
                    // Opens the member's profile by route, passing the member's uid as USER_ID.
                    ARouter.getInstance().build("/chat/OtherInfoActivity")
                            .withString("USER_ID", data.uid).navigation()
                }
            }
        }
    }
}
