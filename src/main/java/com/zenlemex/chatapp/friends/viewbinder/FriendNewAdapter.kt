/*
 * Fills a new-friends row from a FriendsUserBean by overriding the base adapter's bind and layout
 * hooks. The row shows the display name built from nickname and remark, the age text, an
 * online-status icon and the avatar.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.StringUtils
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils

class FriendNewAdapter : FriendsListBaseAdapter() {
    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        with(holder.containerView) {
            findViewById<TextView>(ViewIds.id.tvNickname).text = StringUtils.getDisplayName(userBean.nickname, userBean.remark)
            val city = if (userBean?.city.isNullOrBlank()) "" else "·${userBean.city}"
            findViewById<TextView>(ViewIds.id.tvGender).text = UiUtils.getString(R.string.friend_filter_age_desc_single, userBean.age)
            // Only status 0 hides the icon; any other value shows it.
            findViewById<ImageView>(ViewIds.id.ivStatus).visibility = if (userBean.status == 0) View.GONE else View.VISIBLE

            // bg_head_default is passed for both drawable arguments, so the avatar falls back to
            // that one image.
            ImageLoader.getInstance().loadImageWithDefault(
                context,
                findViewById(ViewIds.id.ivAvatar),
                userBean.headPic,
                R.drawable.bg_head_default,
                R.drawable.bg_head_default
            )
        }
    }

    /**
     * Row layout this subclass supplies to FriendsListBaseAdapter.
     */
    override fun getLayoutRes(): Int {
        return R.layout.item_user_new_list
    }
}
