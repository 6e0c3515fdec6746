/*
 * Shows a fixed list of relation names where one row is marked selected, starting with the first.
 * Tapping a row moves the mark, rebinds every row and reports that row's id, name and position to
 * the caller.
 */
package com.gj.rong.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.common.click
import com.gj.rong.model.RelationItemBean
import com.yidui.jiaoyouba.R

class RelationAdapter(
    private val relations: List<RelationItemBean>,
    private val onItemClick: (id: String, relation: String, position: Int) -> Unit
) :
    RecyclerView.Adapter<RelationAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private var selectedPosition = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRelation: TextView = itemView.findViewById(R.id.tvRelation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_relation, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = relations[position]
        val id = item.relationId
        val relation = item.relationName
        holder.tvRelation.text = relation

        holder.tvRelation.isSelected = position == selectedPosition

        // 设置点击事件
        holder.itemView.click {
            // The position is read at tap time. NO_POSITION means the holder no longer maps to a
            // row, so the tap is ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                selectedPosition = currentPosition
                // A full refresh is needed so the previously selected row also gets rebound and
                // loses its selected state.
                notifyDataSetChanged()
                onItemClick.invoke(id, relation, currentPosition)
            }
        }
    }

    override fun getItemCount(): Int = relations.size
}
