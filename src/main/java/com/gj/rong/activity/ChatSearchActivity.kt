package com.gj.rong.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A search screen: a keyword field over a list of results. The keyword, trimmed, goes to
 * [obtainItem] when the user searches (the button or the keyboard's search key), or on every
 * change when [isAutoSearch]; the subclass shows what it found with [showSearchResult]. With
 * [isNeedLoadMore], reaching the end of the list asks for more through [loadMoreData].
 */
abstract class ChatSearchActivity : BaseMFragmentActivity() {

    open var isAutoSearch: Boolean = true

    protected val adapter = MultiTypeAdapter()
    private lateinit var etSearch: EditText
    private lateinit var tvEmpty: TextView
    private var loadingMore = false

    override fun getLayoutRes(): Int = R.layout.activity_chat_search

    override fun initWidgets() {
        etSearch = findViewById(R.id.etSearch)!!
        tvEmpty = findViewById(R.id.tvEmpty)!!
        etSearch.setHint(etHint())
        registerAdapter(adapter)
        val recyclerView = findViewById<RecyclerView>(R.id.rvResult)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        if (isNeedLoadMore()) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!loadingMore && adapter.itemCount > 0 && !recyclerView.canScrollVertically(1)) {
                        loadingMore = true
                        loadMoreData()
                    }
                }
            })
        }
    }

    override fun setEventsListeners() {
        findViewById<View>(R.id.ivBack)!!.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tvSearch)!!.setOnClickListener { search() }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        if (isAutoSearch) {
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = search()
            })
        }
    }

    private fun search() {
        obtainItem(etSearch.text.toString().trim())
    }

    open fun isNeedLoadMore(): Boolean = false

    open fun loadMoreData() {}

    /** The field's hint. */
    abstract fun etHint(): Int

    abstract fun obtainItem(input: String)

    abstract fun registerAdapter(adapter: MultiTypeAdapter)

    /** Shows the results; an empty list shows the message instead. */
    fun showSearchResult(list: List<*>, emptyMsg: Int) {
        adapter.items = list
        adapter.notifyDataSetChanged()
        loadingMore = false
        tvEmpty.setText(emptyMsg)
        tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    fun refreshList() {
        adapter.notifyDataSetChanged()
    }
}
