/*
 * Binds FamilyCreateResponse items into a multitype RecyclerView list. Each created holder
 * inflates item_family_square, and each bind routes row clicks to the detail callback and hands
 * the item and join callback to familyItemView. After that, one of two backgrounds is chosen by
 * row parity.
 */
package com.zenlemex.chatapp.widgets.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.opensource.svgaplayer.SVGAParser
import com.yidui.jiaoyouba.R

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_family_square.*

import me.drakeet.multitype.ItemViewBinder

class FamilySquareItemBinder @JvmOverloads constructor(private val rankType: String? = null, private val joinBlock: (FamilyCreateResponse) -> Unit, private val toDetailBlock:(FamilyCreateResponse) ->Unit
) : ItemViewBinder<FamilyCreateResponse, FamilySquareItemBinder.ViewHolder>() {

    /**
     * Replaced by every onCreateViewHolder call, so it holds the parser from the latest inflate;
     * reading it before the first create throws.
     */
    lateinit var svgaParser: SVGAParser

    /**
     * Built on first use, then shared by every row that selects it.
     */
    private val itemBg0 by lazy {
        R.drawable.bg_family_square_item_0.createDrawable()
    }

    private val itemBg1 by lazy {
        R.drawable.bg_family_square_item_1.createDrawable()
    }

    /**
     * Layout positions 0, 2 and 4 get itemBg0, while 1 and 3 get itemBg1.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: FamilyCreateResponse) {
        holder.bind(item, holder)
        // Alternate the row background by position
        holder.itemView.background = if (holder.layoutPosition % 2 == 0) itemBg0 else itemBg1
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        SVGAParser.run {
            svgaParser = SVGAParser(inflater.context)
            val rootView = inflater.inflate(R.layout.item_family_square, parent, false)
            ViewHolder(rootView,  joinBlock,toDetailBlock)
        }

    /**
     * Synthetic view lookups such as familyItemView are cached per holder in a sparse array.
     */
    @ContainerOptions(CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val block: (FamilyCreateResponse) -> Unit, val toDetailBlock:(FamilyCreateResponse) ->Unit) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Rebinding replaces the listener, so a recycled row never reports its previous item.
         */
        fun bind(data: FamilyCreateResponse, holder: ViewHolder) {
            containerView.setOnClickListener {
                toDetailBlock(data)
            }
            holder.familyItemView.setData(data,block)
        }
    }

}
