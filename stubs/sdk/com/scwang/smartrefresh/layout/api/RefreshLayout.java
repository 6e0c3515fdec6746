/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the old com.scwang.smartrefresh
 * library is not served by the registry): the layout that the refresh listeners are handed.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
