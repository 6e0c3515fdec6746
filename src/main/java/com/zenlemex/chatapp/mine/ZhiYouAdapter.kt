/*
 * Lists besties by avatar and nickname in a RecyclerView. setItems swaps the whole list and
 * redraws every row, and setOnItemClick stores one callback that each row's tap sends its own
 * entry to.
 */
package com.zenlemex.chatapp.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.voiceroom.bean.CpUserInfoBean

/** The relation wall's besties: each one's avatar and name; a tap goes to the item click. */
class ZhiYouAdapter : RecyclerView.Adapter<ZhiYouAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<CpUserInfoBean> = emptyList()
    /**
     * Null until setOnItemClick runs; taps before then do nothing.
     */
    private var onItemClick: ((CpUserInfoBean?) -> Unit)? = null

    fun setOnItemClick(block: (CpUserInfoBean?) -> Unit) {
        onItemClick = block
    }

    fun setItems(list: List<CpUserInfoBean>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_friend, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        ImageLoader.getInstance().loadImage(holder.itemView.context, holder.itemView.findViewById<ImageView>(R.id.ivHead), item.headPic)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        // Set on each bind, so a recycled row reports the entry it now shows; the callback is read
        // at tap time, so one set later still applies.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount() = items.size
}
