/*
 * Fills a profile card showing the user's CP pairing and friend list from a VRUserBean. With CP
 * info present, it loads the partner's avatar and CP icons and the button runs the caller's
 * callback. Without it, placeholder drawables are shown and the button opens the CP rule web page.
 * The friend list gets a fresh adapter on each call.
 */
package com.zenlemex.chatapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lormedex.calridex.common.click
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.VRFriendInfoBean
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import com.zenlemex.chatapp.widgets.item.FriendItemBinder
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.view_info_cp.view.*
import me.drakeet.multitype.MultiTypeAdapter

class InfoCpView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_info_cp, this)
    }

    /**
     * Can be called again for another user: each branch sets every image and click handler it
     * touches, so no state from an earlier user remains.
     */
    fun setData(userBean: VRUserBean, onEnterCpClick: (() -> Unit)? = null) {
        ivHeadLeft.let { v -> ImageLoader.getInstance().loadImage(context, v, userBean.headPic) }
        val cpInfoBean = userBean.cpInfo
        if (cpInfoBean != null) {
            tvCp.text = "进入CP空间"
            tvCp.click { onEnterCpClick?.invoke() }
            // Clears the placeholder background set by the no-CP branch, since the same view may
            // have shown that state before.
            ivHeadRight.background = null
            ivHeadRight.let { v -> ImageLoader.getInstance().loadImage(context, v, cpInfoBean.userInfo.headPic) }
            ivCpLevel.let { v -> ImageLoader.getInstance().loadImage(context, v, cpInfoBean.cpIcon) }
            ivCpWiring.let { v -> ImageLoader.getInstance().loadImage(context, v, cpInfoBean.cpIconBig) }
        } else {
            tvCp.text = "关系攻略>"
            tvCp.click { UrlActivity.start(context, WebConstants.getFullWebMDomain(WebConstants.CP_RULE)) }
            ivHeadRight.setBackgroundResource(R.drawable.ic_cp_wu)
            // Drops any avatar loaded for a previous partner so only the placeholder background
            // shows.
            ivHeadRight.setImageDrawable(null)
            ivCpLevel.setImageResource(R.drawable.icon_cplv_0)
            ivCpWiring.setImageResource(R.drawable.iv_tc_cp)
        }

        val list = userBean.friendList
        // A null or empty list hides the RecyclerView and shows the no-friend image instead.
        if (list.isNullOrEmpty()) {
            ivNoFriend.visibility = View.VISIBLE
            rvFriend.visibility = View.GONE
        } else {
            ivNoFriend.visibility = View.GONE
            rvFriend.visibility = View.VISIBLE
            // The binder is registered for VRFriendInfoBean, so the list's items are expected to
            // be of that type.
            val adapter = MultiTypeAdapter(list)
            adapter.register(VRFriendInfoBean::class.java, FriendItemBinder())
            rvFriend.adapter = adapter
        }
    }
}
