/*
 * Stand-in for the old SmartRefreshLayout (com.scwang.smartrefresh 1.0.x), which the registry does
 * not serve: pull down past a threshold to refresh, reach the end of the list to load more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
