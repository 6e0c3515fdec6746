/*
 * Fetches my info for my page and has the view redraw it. start and refresh both run load, which
 * only adds the refreshing indicator for refresh; a logged-out visitor gets the indicator hidden
 * and no request. The request lives until the view's lifecycle owner reaches ON_DESTROY, and an
 * answer reaching an inactive view is dropped.
 */
package com.zenlemex.chatapp.mine;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.login.http.LoginRepository;

/** Loads my info, my balance with it, for my page; a visitor has none to load. */
public class UserPresenter implements UserContract.Presenter {
    private final UserContract.UserView view;

    public UserPresenter(UserContract.UserView view) {
        this.view = view;
        // Hands the view its presenter at once, so constructing this is all the wiring a screen
        // needs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        load(false);
    }

    @Override
    public void refresh() {
        load(true);
    }

    private void load(boolean showRefreshing) {
        if (!AnalyticsConfig.getInstance().loggedIn) {
            view.hideRefreshing();
            return;
        }
        if (showRefreshing) {
            view.showRefreshing();
        }
        // However the request ends, doFinally hides the indicator; onNext passes nothing on, as
        // the view reads UserInfoConfig itself.
        LoginRepository.getInstance().getMyInfo()
                .doFinally(view::hideRefreshing)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig info) {
                        if (view.isActive()) {
                            view.refreshUserInfo();
                        }
                    }
                });
    }
}
