/*
 * Shows friend-search results. onCreateViewHolder inflates item_friend_search, and
 * onBindViewHolder has ViewHolder.bind fill the views, then attaches a click handler that passes
 * the item to toDetailBlock. ViewHolder is a LayoutContainer, so the synthetic view properties
 * resolve against containerView.
 */
package com.zenlemex.chatapp.widgets.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.utils.StringUtils
import com.zenlemex.chatapp.model.FriendSearchModel
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_friend_search.*
import me.drakeet.multitype.ItemViewBinder
import com.gj.basemodule.image.ImageLoader
import tv.zenlemex.core.util.UiUtils

/**
 * 好友搜索，搜索结果列表
 */
class FriendSearchItemBinder(private val toDetailBlock: ((FriendSearchModel) -> Unit)) : ItemViewBinder<FriendSearchModel, FriendSearchItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FriendSearchItemBinder.ViewHolder {
        val root = inflater.inflate(R.layout.item_friend_search, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: FriendSearchItemBinder.ViewHolder, item: FriendSearchModel) {
        holder.bind(item)
        // A new listener is set on every bind and replaces the old one, so a recycled holder
        // always reports the item it currently shows.
        holder.containerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When UiUtils.isFastDoubleClick() returns true, the tap is dropped and
                // toDetailBlock is not called.
                if (UiUtils.isFastDoubleClick()) return
                toDetailBlock(item)
            }
        })
    }

    /**
     * The SPARSE_ARRAY cache keeps each synthetic view lookup, such as ivAvatar, per holder, so
     * repeated binds reuse the found views.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(data: FriendSearchModel) {
            ImageLoader.getInstance().newBuilder().error(R.drawable.bg_head_default).placeholder(R.drawable.bg_head_default).url(data.headPic).into(containerView.context, ivAvatar)
            // Both nickname and remark go to StringUtils.getDisplayName, which picks the text
            // shown.
            tvNickName.text = StringUtils.getDisplayName(data.nickname, data.remark)

            tvSignature.text = data.signature

            var genderBg = R.drawable.icon_boy_social
            var bg = R.drawable.bg_user_male

            // Only sex == 1 keeps the boy icon and male background; every other value, including
            // 0, gets the girl icon and female background.
            if (data.sex == 1) {
                //男
            } else {
                //女
                genderBg = R.drawable.icon_girl_social
                bg = R.drawable.bg_user_female
            }
            val genderDrawable = containerView.context.resources.getDrawable(genderBg)
            val bgDrawable = containerView.context.resources.getDrawable(bg)
            // setCompoundDrawables draws with the drawable's current bounds, so without setBounds
            // the gender icon would have zero size.
            genderDrawable.setBounds(0, 0, genderDrawable.minimumWidth, genderDrawable.minimumHeight)
            tvGender.setCompoundDrawables(genderDrawable, null, null, null)
            tvGender.setBackgroundDrawable(bgDrawable)
            tvGender.text = data.age.toString()

        }
    }
}
