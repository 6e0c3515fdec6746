package com.zenlemex.chatapp.friends.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import kotlinx.android.extensions.LayoutContainer

/** The users of a page of the friends tab, each in a row of [getLayoutRes]. */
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
        onBindViewHolder(holder, position, items[position])
    }

    override fun getItemCount() = items.size

    class DataHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
