/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (the old com.scwang.smartrefresh library is
 * not served by the registry).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
