package com.calridex.audiochat.onevone.contract;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/**
 * The contract of a refreshable list page: the presenter loads the list page by page, the view
 * shows it.
 */
public interface OneVoneContract {

    interface View<T> {
        /** Shows the whole list loaded so far. */
        void showData(List<T> data);

        /** Redraws one row. */
        void onItemChanged(int position);

        /** A load has ended; hasMore is false once a page came back empty. */
        void finishLoading(boolean hasMore);

        /** The lifecycle that the requests end with. */
        LifecycleOwner getLifecycleOwner();
    }

    interface Presenter {
        /** Loads the first page again (refresh) or the page after the last one loaded. */
        void load(boolean refresh);

        void refresh();

        boolean isRefreshEnabled();

        boolean isLoadMoreEnabled();
    }
}
