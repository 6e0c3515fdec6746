/*
 * Delays a fragment's data loading until it is both marked visible through setUserVisibleHint and
 * resumed, then calls lazyLoad(). onInvisible() runs when the fragment is hidden after a
 * visibility hint has been received. dataLoading is cleared on each view creation and each hint,
 * and is set whenever lazyLoad is called.
 */
package com.gj.basemodule.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * Fragment当前状态是否可见
     */
    private boolean userVisible;
    /**
     * 上次是否接收到过hint
     */
    private boolean hintReceived;
    /**
     * Fragment是否已进入运行状态
     */
    private boolean resumed;
    /**
     * 是否已经正在加载数据
     */
    private boolean dataLoading;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared on every view creation and set again only if lazyLoad runs below.
        dataLoading = false;
        // 已标记可见但尚未进入运行状态时，在视图创建后加载数据
        if(!resumed && userVisible){
            // 界面可见就加载数据
            dataLoading = true;
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dataLoading = false;
        // Already visible and resumed, so the data loads now and not in onViewCreated.
        if (isVisibleToUser && isResumed()) {
            resumed = true;
            userVisible = true;
            hintReceived = true;
            // 界面可见就加载数据
            dataLoading = true;
            lazyLoad();
        } else if(isVisibleToUser){
            resumed = false;
            userVisible = true;
            hintReceived = true;
        } else if(hintReceived){
            userVisible = false;
            resumed = false;
            // 界面不可见的时候处理一些特殊逻辑
            onInvisible();
        }
    }

    /**
     * Fragment不可见时调用
     */
    protected void onInvisible() {}

    /**
     * 加载数据, 默认的实现是什么都不做
     */
    protected void lazyLoad() {}

    /**
     * 是否正在加载数据
     */
    public boolean isDataLoading() {
        // Stays true after lazyLoad returns and is reset only by the next view creation or
        // visibility hint.
        return dataLoading;
    }
}
