/*
 * Drives the paged list of requests to join a family and the accept actions on it. Each accept
 * action rewrites row statuses in place in the shared list from getData(), then hands that list
 * back to the view with showData. Status 0 marks a row that can still be acted on: acceptMember
 * sets its row to 1 or 2, and acceptAll turns every remaining 0 into 2. A page-load error with
 * code 50209 closes the page. Network calls are bound to the view's lifecycle with AutoDispose and
 * are dropped at ON_DESTROY.
 */
package com.zenlemex.chatapp.presenter;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.event.FamilyRefreshEvent;
import com.lormedex.calridex.event.FamilyStatusEvent;
import com.calridex.audiochat.onevone.presenter.OVOBaseRefreshPresenter;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.zenlemex.chatapp.fragments.FamilyApplyFragment;
import com.zenlemex.chatapp.model.FamilyMemberModel;
import com.zenlemex.chatapp.model.response.FamilyMemberResponse;
import com.zenlemex.chatapp.repository.FamilyApiService;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.util.UiUtils;

public class FamilyApplyPresenter extends OVOBaseRefreshPresenter<FamilyMemberModel, FamilyApplyFragment> {

    public FamilyApplyPresenter(FamilyApplyFragment view) {
        super(view);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected Observable<List<FamilyMemberModel>> requestPage(int page) {
        // Fetches one page of applications and unwraps the member list from the reply.
        return FamilyApiService.getInstance().getFamilyApplyList(page)
                .doOnError(e -> {
                    // doOnError only observes the error: handleError may close the page, but the
                    // error still travels on to the base refresh presenter.
                    handleError(e);
                })
                .map(FamilyMemberResponse::getList);
    }

    /**
     * 错误码为 50209 时关闭页面
     */
    private void handleError(Throwable throwable) throws Exception {
        // The same 50209 check is made for both exception types; any other code or exception type
        // does nothing here.
        if(throwable instanceof ApiException){
            if (((ApiException) throwable).getCode() == 50209){
                view.closePage();
            }
        }else if(throwable instanceof NetworkException){
            if (((NetworkException) throwable).getCode() == 50209) {
                view.closePage();
            }
        }
    }

    public void acceptMember(final FamilyMemberModel member) {
        FamilyApiService.getInstance().agreeFamilyApply(member.getUid())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {
                    @Override
                    public void onNext(Response apiResult) {
                        // Every row whose uid matches is set to 1, not just the first, and the
                        // same list object is redrawn.
                        List<FamilyMemberModel> data = getData();
                        for (FamilyMemberModel model : data) {
                            if (model.getUid().equals(member.getUid())) {
                                model.setStatus(1);
                            }
                        }
                        view.showData(data);
                        // After a successful accept, other screens are told to refresh the family
                        // and its status, and the toast shows the server's own message.
                        EventBus.getDefault().post(new FamilyRefreshEvent());
                        EventBus.getDefault().post(new FamilyStatusEvent());

                        UiUtils.showToast(apiResult.msg);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Codes 50211 and 50212 mark the row 2 and 50213 marks it 1, so the row
                        // leaves status 0 even though the call failed; other codes change nothing.
                        if (e.getCode() == 50212 || e.getCode() == 50211) {
                            List<FamilyMemberModel> data = getData();
                            for (FamilyMemberModel model : data) {
                                if (model.getUid().equals(member.getUid())) {
                                    model.setStatus(2);
                                }
                            }
                            view.showData(data);
                        } else if (e.getCode() == 50213) {
                            List<FamilyMemberModel> data = getData();
                            for (FamilyMemberModel model : data) {
                                if (model.getUid().equals(member.getUid())) {
                                    model.setStatus(1);
                                }
                            }
                            view.showData(data);
                        }
                        // Returns true for every code, whether or not the list changed.
                        return true;
                    }
                });
    }

    public void acceptAll() {
        List<FamilyMemberModel> data = getData();
        // Scans for any row still at status 0; with none, there is nothing to send.
        boolean canAccept = false;
        for (FamilyMemberModel model : data) {
            if (model.getStatus() == 0) {
                canAccept = true;
                break;
            }
        }
        if (data.isEmpty() || !canAccept) {
            // 列表为空，或者没有可以处理的申请
            return;
        }
        // Sends the id of the last row and then the id of the first row as the range to handle;
        // with rows A, B, C loaded, it sends C's id and then A's id.
        FamilyApiService.getInstance().handleAllFamilyApply(data.get(data.size() - 1).getId(), data.get(0).getId())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {
                    @Override
                    public void onNext(Response apiResult) {
                        // Re-reads getData() when the reply arrives, so the current list is
                        // updated; every row still at 0 becomes 2.
                        List<FamilyMemberModel> data = getData();
                        for (FamilyMemberModel model : data) {
                            if (model.getStatus() == 0) {
                                model.setStatus(2);
                            }
                        }
                        view.showData(data);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // For these codes the whole list is reloaded from the server, and other
                        // codes leave it as it is; true is returned either way.
                        if (e.getCode() == 50054 ||
                                e.getCode() == 50055 ||
                                e.getCode() == 50057 ||
                                e.getCode() ==  20139 ||
                                e.getCode() == 50213) {
                            view.reloadMembers();
                        }
                        return true;
                    }
                });
    }
}
