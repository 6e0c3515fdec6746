package com.zenlemex.chatapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yidui.jiaoyouba.R

/**
 * A list loaded page by page, with a title in its place while it is empty. It asks for the start
 * page when it gets its adapter, and for the next page when the end of the list is reached, until
 * a page adds nothing; the owner tells it which page has arrived.
 */
class EmptyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val recyclerView: RecyclerView
    private val tvEmpty: TextView
    private var startPage = 0
    private var currentPage = 0
    private var loading = false
    private var hasMore = true
    private var countBeforeLoad = 0
    private var onPageChanged: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_empty_recycler, this, true)
        recyclerView = findViewById(R.id.rvList)!!
        tvEmpty = findViewById(R.id.tvEmptyTitle)!!
    }

    fun setStartPage(page: Int) {
        startPage = page
        currentPage = page
    }

    fun setEmptyTitle(title: String) {
        tvEmpty.text = title
    }

    fun setAdapter(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>, onPageChanged: (Int) -> Unit) {
        this.onPageChanged = onPageChanged
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateEmpty()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmpty()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmpty()
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (hasMore && !loading && adapter.itemCount > 0 && !recyclerView.canScrollVertically(1)) {
                    request(currentPage + 1)
                }
            }
        })
        request(startPage)
    }

    /** The page has arrived in the adapter's list. */
    fun setCurrentPage(page: Int) {
        val adapter = recyclerView.adapter ?: return
        loading = false
        hasMore = page == startPage || adapter.itemCount > countBeforeLoad
        currentPage = page
        adapter.notifyDataSetChanged()
    }

    private fun request(page: Int) {
        loading = true
        countBeforeLoad = recyclerView.adapter?.itemCount ?: 0
        onPageChanged?.invoke(page)
    }

    private fun updateEmpty() {
        tvEmpty.visibility = if (recyclerView.adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }
}
