/*
 * Binds each image string of a list to an inflated ImageView: the shared image loader draws it,
 * and a tap calls the onClick given to the constructor.
 */
package com.gj.rong.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.ItemViewBinder

/** A photo of the user card's row of photos; a tap does what the card's tap does. */
class OtherUserInfoImgBinder(private val onClick: () -> Unit) :
    ItemViewBinder<String, OtherUserInfoImgBinder.Holder>() {

    /**
     * The cast needs the layout's root view to be an ImageView; any other root throws here.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_user_info_photo, parent, false) as ImageView)

    /**
     * Runs on every bind, so a recycled holder's listener is replaced; every photo calls the same
     * onClick, with no item or position passed.
     */
    override fun onBindViewHolder(holder: Holder, item: String) {
        ImageLoader.getInstance().loadImage(holder.photo.context, holder.photo, item, 8)
        holder.photo.setOnClickListener { onClick() }
    }

    class Holder(val photo: ImageView) : RecyclerView.ViewHolder(photo)
}
