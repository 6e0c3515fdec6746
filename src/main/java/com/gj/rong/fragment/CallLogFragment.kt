/*
 * Shows a pull-to-refresh, load-more list of call logs fetched page by page from IMRepository.
 * initWidgets wires a MultiTypeAdapter that renders each CallLogBean through CallLogItemBinder,
 * and hooks the refresh and load-more gestures to getFollowing; initData triggers the first load.
 * getFollowing shares the pager counter and the items list across requests, builds each result
 * list and hands it to setItems, which updates the adapter and toggles the empty view. Requests
 * are disposed automatically when the fragment pauses.
 */
package com.gj.rong.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.itembinder.CallLogItemBinder
import com.gj.rong.model.CallLogBean
import com.gj.rong.repository.IMRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_conversation_list_intimacy.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CallLogFragment : BaseKotlinFragment() {

    /**
     * Index of the next page to request; zero means the next response starts a new list.
     */
    private var pager: Int = 0
    private lateinit var adapter: MultiTypeAdapter
    private var items: Items?= null
    override fun initWidgets() {
        adapter = MultiTypeAdapter()
        adapter.register(CallLogBean::class.java, CallLogItemBinder(mActivity))
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = adapter

        refreshLayout.setOnRefreshListener { getFollowing(true) }
        refreshLayout.setOnLoadmoreListener { getFollowing(false) }
    }

    override fun initData(bundle: Bundle?) {
        getFollowing(true)
        tvEmpty.setText(R.string.one_v_one_empty_no_call_log)
    }

    /**
     * 加载数据
     */
    private fun getFollowing(isRefresh: Boolean) {
        if (isRefresh) {
            pager = 0
        }
        // The page index is read before the response arrives, and pager only advances in onNext,
        // so a failed request leaves it unchanged and the next load asks for the same page again.
        IMRepository.getInstance().getCallLogs(pager)
            .doOnError {
                resetUIState(isRefresh)
            }
            .doFinally {
                resetUIState(isRefresh)
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE)))
            .subscribe(object : NetworkErrorObserver<List<CallLogBean>>(){
                override fun onNext(list: List<CallLogBean>) {
                    // A refresh, or any response while pager is still 0, replaces the list;
                    // otherwise the previous items are copied and the new page is appended. For
                    // example, pager 1 with 20 rows shown plus 20 received gives 40 items and
                    // pager 2.
                    val newItems = if (isRefresh || pager == 0)  Items() else Items(items!!)
                    pager++
                    newItems.addAll(list)
                    items = newItems
                    setItems(items!!)
                    if (isRefresh) {
                        // A zero delay stops the indicator immediately after a successful page.
                        refreshLayout.finishRefresh(0)
                    } else {
                        refreshLayout.finishLoadmore(0)
                    }
                }
            })
    }

    /**
     * Stops whichever indicator this request started; it runs on error and again when the stream
     * terminates.
     */
    private fun resetUIState(isRefresh: Boolean) {
        if (isRefresh) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadmore()
        }
    }

    private fun setItems(items: Items) {
        this.adapter.items = items
        this.adapter.notifyDataSetChanged()
        // The empty placeholder shows only when the whole accumulated list has no entries.
        cLEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_conversation_list_intimacy
    }
}
