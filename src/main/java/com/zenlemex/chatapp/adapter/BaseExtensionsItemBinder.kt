/*
 * Supplies a base MultiType item binder that inflates one fixed layout resource per item and wraps
 * it in a view holder that exposes its root as a LayoutContainer.
 */
package com.zenlemex.chatapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder

abstract class BaseExtensionsItemBinder<T>(private val layoutId: Int) : ItemViewBinder<T, BaseExtensionsItemBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    /**
     * Open so subclasses can extend the holder; containerView gives Kotlin synthetic properties
     * their root view for child lookups.
     */
    open class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
