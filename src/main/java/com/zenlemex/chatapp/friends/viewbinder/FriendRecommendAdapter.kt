/*
 * Fills a recommended-user row: it builds a one-line profile summary, then sets nickname, status
 * icon, age, video view visibility and a resized avatar. For sex 1 the summary joins house, car
 * and income; for any other sex value it joins height, job and emotional state. Empty parts are
 * skipped and the rest are joined with " | ". The video surface shows only for the user whose
 * video matches VideoPlayerManager's playingVideo.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.StringUtils
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.friends.VideoPlayerManager
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.tencent.rtmp.ui.TXCloudVideoView
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils

class FriendRecommendAdapter : FriendsListBaseAdapter(){
    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        // Profile summary; without any profile details the signature or a default greeting is shown
        val signatureStr = if (userBean.sex == 1) {
            // If all three fields are null or empty, the row shows the signature, or the default
            // greeting string when there is no signature.
            if (userBean.hasHouse.isNullOrEmpty() && userBean.hasCar.isNullOrEmpty() && userBean.annualIncome.isNullOrEmpty()) {
                if (userBean.signature.isNullOrEmpty()) {
                    UiUtils.getContext().getString(R.string.make_friend_with_me)
                } else {
                    userBean.signature
                }
            } else {
                // Each part is appended bare while the text is still empty, and after " | "
                // otherwise; hasHouse null, hasCar "car" and annualIncome "20k" give "car | 20k".
                var hasHouseCar = userBean.hasHouse ?: ""
                if (hasHouseCar.isEmpty()) {
                    hasHouseCar += userBean.hasCar ?: ""
                } else if (!userBean.hasCar.isNullOrEmpty()) {
                    hasHouseCar += " | ${userBean.hasCar}"
                }
                if (hasHouseCar.isEmpty()) {
                    // The text is empty here only when house and car are both empty, so
                    // annualIncome must be the non-empty field that led into this branch.
                    hasHouseCar += userBean.annualIncome
                } else if (!userBean.annualIncome.isNullOrEmpty()) {
                    hasHouseCar += " | ${userBean.annualIncome}"
                }
                hasHouseCar
            }
        } else {
            if (userBean.height == 0 && userBean.job.isNullOrEmpty() && userBean.emotionalState.isNullOrEmpty()) {
                if (userBean.signature.isNullOrEmpty()) {
                    UiUtils.getContext().getString(R.string.make_friend_with_me)
                } else {
                    userBean.signature
                }
            } else {
                // Height 0 counts as not given and is left out; height 170, job null and
                // emotionalState "single" give "170cm | single".
                val isZero = userBean.height == 0
                var height = if (!isZero) "${userBean.height}cm" else ""
                if (height.isEmpty()) {
                    height += userBean.job ?: ""
                } else if (!userBean.job.isNullOrEmpty()) {
                    height += " | ${userBean.job}"
                }
                if (height.isEmpty()) {
                    // As in the other branch, empty text here means height and job are both
                    // absent, so emotionalState is non-empty.
                    height += userBean.emotionalState
                } else if (!userBean.emotionalState.isNullOrEmpty()) {
                    height += " | ${userBean.emotionalState}"
                }
                height
            }
        }
        val lat = if (userBean?.city.isNullOrBlank()) "" else " | ${userBean.city}"
        with(holder.containerView){
            findViewById<TextView>(ViewIds.id.tvSignature).text = signatureStr
            findViewById<TextView>(ViewIds.id.tvNickname).text = StringUtils.getDisplayName(userBean.nickname, userBean.remark)
            findViewById<ImageView>(ViewIds.id.ivStatus).visibility = if (userBean.status == 0) View.GONE else View.VISIBLE
            findViewById<TextView>(ViewIds.id.tvGender).text = UiUtils.getString(R.string.friend_filter_age_desc_single, userBean.age)
            // Rows whose video differs from the one playing, and users with no video, hide the
            // surface, so a recycled row does not keep showing another user's player.
            if (!userBean.video.isNullOrEmpty()) {
                findViewById<TXCloudVideoView>(ViewIds.id.videoView).visibility =
                        if (userBean.video == VideoPlayerManager.instance.playingVideo) View.VISIBLE else View.GONE
            } else {
                findViewById<TXCloudVideoView>(ViewIds.id.videoView).visibility = View.GONE
            }
            // Avatar loaded at 500 by 500, with bg_head_default for both fallback drawables.
            ImageLoader.getInstance().loadResizedImage(context,
                    findViewById(ViewIds.id.ivAvatar),
                    userBean.headPic, 500, 500,
                    R.drawable.bg_head_default,
                    R.drawable.bg_head_default
            )
            Log.e("FriendRecommendAdapter","nickname : ${userBean.nickname}")
        }
    }

    /**
     * Row layout this subclass supplies to FriendsListBaseAdapter.
     */
    override fun getLayoutRes(): Int {
        return R.layout.item_user_recommend_list
    }
}
