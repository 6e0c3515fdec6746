/*
 * Stand-in for the old SmartRefreshLayout (com.scwang.smartrefresh 1.0.x and 1.1.x names), which
 * the registry does not serve: the layout that the refresh listeners are handed.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadMore();

    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean isRefreshing();

    boolean isLoading();
}
