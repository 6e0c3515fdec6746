package com.calridex.audiochat.onevone.presenter;

import androidx.lifecycle.Lifecycle;

import com.calridex.audiochat.onevone.contract.OneVoneContract;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Loads a list page by page from 0 and keeps what was loaded: a refresh starts again at page 0,
 * a load of more asks for the page after the last one loaded. After each page the view shows the
 * whole list; an empty page means there is no more.
 */
public abstract class OVOBaseRefreshPresenter<T, V extends OneVoneContract.View> implements OneVoneContract.Presenter {
    protected final V view;
    private final List<T> data = new ArrayList<>();
    private int page;

    public OVOBaseRefreshPresenter(V view) {
        this.view = view;
    }

    /** The request for one page; pages count from 0. */
    protected abstract Observable<List<T>> requestPage(int page);

    public List<T> getData() {
        return data;
    }

    @Override
    public void load(boolean refresh) {
        final int next = refresh ? 0 : page + 1;
        requestPage(next)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<List<T>>() {
                    @Override
                    public void onNext(List<T> list) {
                        if (refresh) {
                            data.clear();
                        }
                        data.addAll(list);
                        page = next;
                        view.showData(data);
                        view.finishLoading(!list.isEmpty());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.finishLoading(true);
                    }
                });
    }

    @Override
    public void refresh() {
        load(true);
    }

    /** Loads the first page again from a fresh state. */
    public void reload() {
        resetLoadState();
        load(true);
    }

    /** Forgets what the presenter keeps about earlier loads besides the list. */
    public void resetLoadState() {
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }
}
