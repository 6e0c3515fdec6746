package com.zenlemex.chatapp.friends.fragments

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseLazyFragment
import com.gj.basemodule.observer.NetworkErrorObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.zenlemex.chatapp.friends.viewbinder.FriendNewAdapter
import com.zenlemex.chatapp.friends.viewbinder.FriendsListBaseAdapter
import kotlinx.android.synthetic.main.fragment_ovo_base_refresh.*
import tv.zenlemex.core.network.response.PagerResponse

/**
 * A page of the friends tab: the users of the page's id (type) from the server, page by page;
 * pull to refresh, load more at the end.
 */
open class FriendInternalFragment(pageType: Int = 0) : BaseLazyFragment() {

    // kept in the arguments, so a page the fragment manager restores keeps its id
    init { arguments = android.os.Bundle().apply { putInt("type", pageType) } }
    private val type get() = requireArguments().getInt("type")

    private val adapter by lazy { createAdapter() }
    private var page = 0

    protected open fun createAdapter(): FriendsListBaseAdapter = FriendNewAdapter()

    override fun getLayoutRes() = R.layout.fragment_ovo_base_refresh

    override fun initWidgets() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun setEventsListeners() {
        refreshLayout.setOnRefreshListener { load(true) }
        refreshLayout.setOnLoadMoreListener { load(false) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        load(true)
    }

    /** Loads the first page again (once the page's view exists). */
    fun refresh() {
        if (view != null) load(true)
    }

    /** Stops the videos that this page plays. */
    open fun stopPlay() {
    }

    private fun load(refresh: Boolean) {
        val next = if (refresh) 0 else page + 1
        FriendsRepository.getInstance().getUserList(type, next)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : NetworkErrorObserver<PagerResponse<FriendsUserBean>>() {
                override fun onNext(t: PagerResponse<FriendsUserBean>) {
                    page = next
                    adapter.setData(t.list, refresh)
                    finish(t.hasMore)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finish(true)
                }
            })
    }

    private fun finish(hasMore: Boolean) {
        refreshLayout ?: return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        refreshLayout.setNoMoreData(!hasMore)
    }
}
