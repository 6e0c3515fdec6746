/*
 * Drives a paged family list requested by keyword and type, along with the join and apply actions
 * on its rows. A join keeps only its latest request alive by disposing the one before it. Both
 * actions mark the matching row full on error 50210 and show a tip on error 60003. load posts a
 * FamilySquareRefreshEvent on each refresh except the first one after construction or after
 * resetLoadState.
 */
package com.zenlemex.chatapp.presenter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.helper.UiHelper;

import com.calridex.audiochat.onevone.presenter.OVOBaseRefreshPresenter;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.zenlemex.chatapp.contract.FamilySquareContract.IPresenter;
import com.zenlemex.chatapp.contract.FamilySquareContract.IView;
import com.zenlemex.chatapp.event.FamilySquareRefreshEvent;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.model.response.FamilySquareResponse;
import com.zenlemex.chatapp.repository.FamilyApiService;
import com.yidui.jiaoyouba.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.util.UiUtils;

public class FamilySquareListPresenter extends OVOBaseRefreshPresenter<FamilyCreateResponse, IView<FamilyCreateResponse>> implements IPresenter<FamilyCreateResponse> {

    /**
     * False until the first refresh, after which each refresh posts a FamilySquareRefreshEvent;
     * resetLoadState clears it again.
     */
    private boolean resumed;
    private final String keyword;
    private final int type;

    @Override
    protected Observable<List<FamilyCreateResponse>> requestPage(int page) {
        // Page number, keyword and type go to the square endpoint, and only the list is kept from
        // the reply.
        return FamilyApiService.getInstance().getFamilySquareList(page, keyword,type)
                .map(FamilySquareListPresenter::extractList);
    }

    private static List extractList(FamilySquareResponse response) throws Exception {
        return response.list;
    }

    public FamilySquareListPresenter(IView<FamilyCreateResponse> view, String keyword, int type) {
        super(view);
        this.keyword = keyword;
        this.type = type;
    }


    @Override
    public void joinFamily(final Context context, final FamilyCreateResponse family) {
        // Cancels a join still in flight, so only the reply to the latest join call is handled.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // doOnSubscribe stores the new subscription so the next joinFamily call can cancel it.
        FamilyApiService.getInstance().joinFamily(family.fid)
                .doOnSubscribe(disposable -> setDisposable(disposable))
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {
                    @Override
                    public void onNext(Response apiResult) {
                        // A successful join call opens the apply dialog for this family's fid.
                        view.showApplyDialog(family.fid);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // 50210 flags both the passed object and the first row with the same fid,
                        // then redraws only that row.
                        if (e.getCode() == 50210) {
                            family.isFull = true;
                            int size = getData().size();
                            for (int i = 0; i < size; i++) {
                                // The row is found by fid, so it still matches after a refresh
                                // has replaced the list objects.
                                FamilyCreateResponse respond = getData().get(i);
                                if (respond.fid.equals(family.fid)) {
                                    respond.isFull = true;
                                    view.onItemChanged(i);
                                    break;
                                }
                            }
                        } else if (e.getCode() == 60003) {
                            if (AppConfig.getInstance().isCheckMode()) {
                                UiHelper.showCheckModeTip(context);
                            } else {
                                UiHelper.showTip(context);
                            }
                            // 60003 shows the check-mode tip or the normal tip and returns false
                            // instead of deferring to the base observer; other codes go to
                            // super.onApiFailed.
                            return false;
                        }
                        return super.onApiFailed(e);
                    }
                });
    }

    /**
     * Subscription of the latest joinFamily call; it is null before the first join.
     */
    private Disposable disposable;

    /**
     * Declared to throw Exception so that it fits as the doOnSubscribe consumer.
     */
    private void setDisposable(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }

    @Override
    public void applyFamily(final Context context, final String fid, final String msg) {
        // Unlike joinFamily, this does not cancel earlier apply calls, so overlapping calls each
        // get their own reply.
        FamilyApiService.getInstance().applyFamily(fid, msg)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {
                    @Override
                    public void onNext(Response apiResult) {
                        UiUtils.showToast(R.string.family_apply_success_toast);
                        view.onApplySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base error handling first and then tells the view the apply
                        // failed, whatever the error type.
                        super.onError(e);
                        view.onApplyFailed();
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {

                        // Only the list row is flagged here, found by fid, because no family
                        // object is passed in.
                        if (e.getCode() == 50210) {
                            int size = getData().size();
                            for (int i = 0; i < size; i++) {
                                FamilyCreateResponse respond = getData().get(i);
                                if (respond.fid.equals(fid)) {
                                    respond.isFull = true;
                                    view.onItemChanged(i);
                                    break;
                                }
                            }
                        } else if (e.getCode() == 60003) {
                            if (AppConfig.getInstance().isCheckMode()) {
                                UiHelper.showCheckModeTip(context);
                            } else {
                                UiHelper.showTip(context);
                            }
                            return false;
                        }
                        return super.onApiFailed(e);
                    }
                });
    }

    @Override
    public void load(boolean refresh) {
        // Example: the first load(true) only sets resumed, and a second load(true) posts the event
        // and then loads. After resetLoadState, the next refresh is silent again, and load(false)
        // never posts.
        if (refresh) {
            if (resumed) {
                EventBus.getDefault().post(new FamilySquareRefreshEvent());
            } else {
                resumed = true;
            }
        }
        super.load(refresh);
    }

    @Override
    public void resetLoadState() {
        resumed = false;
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
