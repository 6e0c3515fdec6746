/*
 * Specializes the gift bottom sheet for the chat page. Opening the sheet also starts the tips
 * marquee, and gift refreshing is turned off. getCachedView fills a lazily created id-to-view map
 * from the fragment's root view on the first request for each id, and destroying the view empties
 * that map.
 */
package com.gj.rong.gift;

import android.view.View;

import java.util.HashMap;

/**
 * 聊天页的礼物面板浮层
 */
public final class ChatGiftBottomSheetFragment extends GiftBottomSheetFragment {
    private HashMap viewCache;

    @Override
    public void open() {
        super.open();
        showTipsMarquee();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideGiftTips();
    }

    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cacheView = (View) viewCache.get(viewId);
        if (cacheView == null) {
            View findView = getView();
            // Before the root view exists the lookup returns null and caches nothing, so a later
            // call can still find the view.
            if (findView == null) {
                return null;
            }
            cacheView = findView.findViewById(viewId);
            viewCache.put(viewId, cacheView);
        }
        return cacheView;
    }

    public void hideGiftTips() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void refreshGifts() {
        //do nothing
    }
}
