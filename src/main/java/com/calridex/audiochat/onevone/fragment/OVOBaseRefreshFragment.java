/*
 * Links a paged-list presenter to a pull-to-refresh list screen. initWidgets builds the empty
 * view, the adapter and the presenter, then wires pull to refresh to load(true) and load more to
 * load(false). The presenter answers through showData, onItemChanged and finishLoading.
 * finishLoading ends both loading spinners, sets the no-more-data state and shows the empty view
 * while the adapter has no rows.
 */
package com.calridex.audiochat.onevone.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calridex.audiochat.R;
import com.calridex.audiochat.onevone.contract.OneVoneContract;
import com.gj.basemodule.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A list page that its presenter fills page by page: pull to refresh, load more at the end, and
 * the empty view of {@link #getEmptyLayoutRes()} while the list is empty. The presenter is made
 * once the arguments are read (initMembers) and the list is set up; the first page is asked for
 * in initData through {@link #loadData()}.
 */
public abstract class OVOBaseRefreshFragment<T, P extends OneVoneContract.Presenter> extends BaseFragment implements OneVoneContract.View<T> {
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;
    protected P mPresenter;
    /**
     * Added to flEmpty once and hidden until finishLoading finds no rows.
     */
    private View emptyView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ovo_base_refresh;
    }

    protected abstract int getEmptyLayoutRes();

    protected abstract void registerItemBinders(MultiTypeAdapter adapter);

    protected abstract P providePresenter();

    /**
     * Called after the linear layout manager is set and before the adapter is attached.
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        ViewGroup emptyContainer = mRootView.findViewById(R.id.flEmpty);
        emptyView = LayoutInflater.from(mContext).inflate(getEmptyLayoutRes(), emptyContainer, false);
        emptyContainer.addView(emptyView);
        emptyView.setVisibility(View.GONE);

        mAdapter = new MultiTypeAdapter();
        // Binders are registered before the adapter is attached, so every item type is known when
        // the first rows bind.
        registerItemBinders(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setupRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // The presenter is made only once the list is ready; its enable flags are read once here,
        // so changing them later does not change the layout.
        mPresenter = providePresenter();
        mRefreshLayout.setEnableRefresh(mPresenter.isRefreshEnabled());
        mRefreshLayout.setEnableLoadMore(mPresenter.isLoadMoreEnabled());
        mRefreshLayout.setOnRefreshListener(layout -> mPresenter.load(true));
        mRefreshLayout.setOnLoadMoreListener(layout -> mPresenter.load(false));
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadData();
    }

    /** Asks for the first page. */
    protected void loadData() {
        // Clears a no-more-data state from an earlier load, so load more works again after this
        // refresh.
        mRefreshLayout.setNoMoreData(false);
        mPresenter.load(true);
    }

    @Override
    public void showData(List<T> data) {
        // The items are copied into a new list of Object, as the adapter takes, so the adapter
        // does not hold the presenter's list.
        mAdapter.setItems(new ArrayList<Object>(data));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void finishLoading(boolean hasMore) {
        // Before initWidgets has found the layout there is nothing to update.
        if (mRefreshLayout == null) {
            return;
        }
        // Both spinners end, whichever kind of load this was.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setNoMoreData(!hasMore);
        // The empty view follows the adapter's rows, not hasMore: a refresh that returns 0 rows
        // shows it, while an empty later page after 20 rows keeps it hidden.
        emptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // Requests end with the fragment itself, not with its view.
        return this;
    }

    public P getPresenter() {
        return mPresenter;
    }
}
