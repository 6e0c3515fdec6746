package com.zenlemex.chatapp.friends.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import kotlinx.android.extensions.LayoutContainer
import tv.zenlemex.core.util.UiUtils

/** The users of a page of the friends tab, each in a row of [getLayoutRes] that opens the user's page. */
abstract class FriendsListBaseAdapter : RecyclerView.Adapter<FriendsListBaseAdapter.DataHolder>() {

    val items = ArrayList<FriendsUserBean>()

    abstract fun getLayoutRes(): Int

    abstract fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean)

    /** Shows these users in place of the ones shown (refresh) or after them. */
    fun setData(users: List<FriendsUserBean>, refresh: Boolean) {
        if (refresh) items.clear()
        items.addAll(users)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
        return DataHolder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))
    }

    override fun onBindViewHolder(holder: DataHolder, position: Int) {
        val user = items[position]
        onBindViewHolder(holder, position, user)
        UiUtils.setOnClickListener(holder.itemView) { OtherInfoActivity.start(it.context, user.uid) }
    }

    override fun getItemCount() = items.size

    class DataHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
