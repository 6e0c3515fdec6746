/*
 * Drives the paged member list of one family, identified by fid, and the manager actions on it:
 * kick, role change, ownership transfer and blacklist. The page-0 reply also yields the family
 * detail, kept in detail. Its identity and kick count are posted as a FamilyIdentityEvent and
 * stamped onto each member page loaded after it. Actions either patch the shared list from
 * getData() and redraw it with showData, or ask the view to reload, and most of them post a
 * FamilyRefreshEvent. Error code 50209 while loading closes the screen.
 */
package com.zenlemex.chatapp.presenter;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.event.FamilyIdentityEvent;
import com.lormedex.calridex.event.FamilyRefreshEvent;
import com.lormedex.calridex.event.FamilyTransferEvent;
import com.calridex.audiochat.onevone.presenter.OVOBaseRefreshPresenter;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.rong.model.KickResponse;
import com.zenlemex.chatapp.fragments.FamilyMemberListFragment;
import com.zenlemex.chatapp.model.FamilyDetailWrapModel;
import com.zenlemex.chatapp.model.FamilyMemberModel;
import com.zenlemex.chatapp.model.response.FamilyDetailResponse;
import com.zenlemex.chatapp.repository.FamilyApiService;
import com.yidui.jiaoyouba.R;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.util.UiUtils;

public class FamilyMemberListPresenter extends OVOBaseRefreshPresenter<FamilyMemberModel, FamilyMemberListFragment> {

    /**
     * Family id for every detail request; it is also compared with the current user's fid on error
     * 50209, so it must not be null.
     */
    private String fid;
    private String type;
    /**
     * Null until a page-0 reply has been received; kickMember decrements its totalNum, so it needs
     * that page loaded first.
     */
    public FamilyDetailWrapModel detail;

    private int page = 1;

    public FamilyMemberListPresenter(FamilyMemberListFragment view,String fid,String type) {
        super(view);
        this.fid = fid;
        this.type = type;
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
        // Each page calls the detail endpoint, and only the page-0 reply replaces detail and
        // announces the viewer's identity and kick count.
        return FamilyApiService.getInstance().getFamilyDetail(fid,true, page)
                .doOnNext(response -> {
                    if (page == 0) {
                        detail = FamilyDetailWrapModel.adapterFromModel(response);
                        EventBus.getDefault().post(new FamilyIdentityEvent(detail.identity,detail.kickTimes));
                    }
                    // Later pages reuse detail from page 0, so their members get the same identity
                    // and kick count; if page 0 has not loaded yet, members are left unstamped.
                    if(detail!=null) {
                        for (FamilyMemberModel model : response.list) {
                            model.setHostIdentity(detail.identity);
                            model.setKickTimes(detail.kickTimes);
                        }
                    }
                }).doOnError(e -> {
                    // The error is only observed here and still reaches the base presenter.
                    handleError(e);
                })
                .map(FamilyMemberListPresenter::extractMembers);
    }

    /**
     * 错误码为 50209 时关闭页面，并清除当前用户的家族 ID
     */
    private void handleError(Throwable throwable) throws Exception {
        // Both exception types get the same handling: close the screen, and if the shown family is
        // the user's own, reset the stored fid to "0". For example, a user with fid 123 viewing
        // fid 123 gets "0", while viewing fid 456 leaves 123 in place.
        if(throwable instanceof ApiException){
            if (((ApiException) throwable).getCode() == 50209) {
                view.closeActivity();

                if (fid.equals(UserInfoConfig.getInstance().fid)) {
                    UserInfoConfig.getInstance().fid = "0";
                }
            }
        }else if(throwable instanceof NetworkException){
            if (((NetworkException) throwable).getCode() == 50209) {
                view.closeActivity();
                if (fid.equals(UserInfoConfig.getInstance().fid)){
                    UserInfoConfig.getInstance().fid = "0";
                }
            }
        }
    }



    /**
     * Target of the map method reference; the raw List return type lets it stand in for
     * List<FamilyMemberModel>.
     */
    private static List extractMembers(FamilyDetailResponse response) throws Exception {
        return response.list;
    }

    public void kickMember(final String uid, String type) {
        // The type argument passed to this method is the one sent to the kick endpoint, not the
        // type field set in the constructor.
        FamilyApiService.getInstance().kickFamilyMember(uid, type)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<KickResponse>() {
                    @Override
                    public void onNext(KickResponse response) {
                        List<FamilyMemberModel> data = getData();
                        // Walks from the end so that removing a row never shifts rows not yet
                        // visited; every row with a matching uid is removed, and all others get
                        // the kick count from the reply.
                        int index = data.size() - 1;
                        while (index >= 0) {
                            FamilyMemberModel model = data.get(index);
                            if (model.getUid().equals(uid)) {
                                data.remove(model);
                            } else {
                                model.setKickTimes(response.getKickTimes());
                            }
                            index--;
                        }
                        // Needs detail from page 0; the count drops by one for each successful
                        // kick, even if no row matched locally.
                        detail.totalNum--;
                        EventBus.getDefault().post(new FamilyRefreshEvent());
                        // The kick count may be null; only a present count is broadcast along with
                        // the viewer's identity.
                        if (response.getKickTimes() != null) {
                            EventBus.getDefault().post(new FamilyIdentityEvent(detail.identity, response.getKickTimes()));
                        }
                        view.showData(data);
                        UiUtils.showToast(R.string.family_kick_success);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Any API failure reloads the list and tells other screens to refresh,
                        // then the base observer handles the error.
                        view.reloadData();
                        EventBus.getDefault().post(new FamilyRefreshEvent());
                        return super.onApiFailed(e);
                    }

                });
    }

    public void updateIdentity(String uid, int identity, int position) {
        FamilyApiService.getInstance().updateFamilyRole(uid, identity, position)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {

                    @Override
                    public void onNext(Response apiResult) {
                        view.reloadData();
                        UiUtils.showToast("设置成功");
                        EventBus.getDefault().post(new FamilyRefreshEvent());
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // codes picks the errors shown as a hint dialog, and the switch picks
                        // those that force a reload. So 1802 does both, 1009 to 1011 only show the
                        // dialog, and 1001 to 1008 reload and then fall through to
                        // super.onApiFailed.
                        List<Integer> codes = Arrays.asList(1802, 1009, 1010, 1011);
                        switch (e.getCode()) {
                            case 1802:
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 1006:
                            case 1007:
                            case 1008:
                                view.reloadData();
                                EventBus.getDefault().post(new FamilyRefreshEvent());
                                break;
                        }
                        if (e != null && codes.contains(e.getCode())) {
                            view.showHintDialog(e.getMessage());
                            // Returns false after the dialog instead of deferring to the base
                            // observer.
                            return false;
                        }
                        return super.onApiFailed(e);
                    }
                });
    }

    public void transferOwner(String uid) {
        FamilyApiService.getInstance().transferFamilyPatriarch(uid)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {

                    @Override
                    public void onNext(Response apiResult) {
                        // Success does not touch the local list; it only shows a toast and posts
                        // the refresh and transfer events.
                        UiUtils.showToast("转让成功");
                        EventBus.getDefault().post(new FamilyRefreshEvent());
                        EventBus.getDefault().post(new FamilyTransferEvent());
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Same code handling as updateIdentity: 1802 reloads and shows a hint
                        // dialog, 1009 to 1011 only show the dialog, and 1001 to 1008 reload and
                        // then go to super.onApiFailed.
                        List<Integer> codes = Arrays.asList(1802, 1009, 1010, 1011);
                        switch (e.getCode()) {
                            case 1802:
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 1006:
                            case 1007:
                            case 1008:
                                view.reloadData();;
                                EventBus.getDefault().post(new FamilyRefreshEvent());
                                break;
                        }
                        if (e != null && codes.contains(e.getCode())) {
                            view.showHintDialog(e.getMessage());
                            return false;
                        }
                        return super.onApiFailed(e);
                    }
                });
    }

    public void addToBlacklist(final FamilyMemberModel model) {
        FamilyApiService.getInstance().addFamilyBlacklist(model.getUid())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {

                    @Override
                    public void onNext(Response apiResult) {
                        // Only the passed row object is flagged, and the list is not redrawn;
                        // failures get the base observer's default handling.
                        model.setBlack(true);
                        UiUtils.showToast("成功加入家族黑名单");
                    }
                });
    }

    /**
     * Sets the same kick count on every loaded row and redraws the whole list.
     */
    public void updateKickTimes(int kickTimes) {
        for (FamilyMemberModel model : getData()) {
            model.setKickTimes(kickTimes);
        }
        view.showData(getData());
    }
}
