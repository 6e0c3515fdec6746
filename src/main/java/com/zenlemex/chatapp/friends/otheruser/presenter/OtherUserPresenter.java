/*
 * Loads another user's page in two steps and carries out what the viewer does to that user.
 * loadData fetches the user and records whether they are blocked. Only if that succeeds does it
 * ask the view for the tabs and the binding, and then it requests the extra info and the gift wall
 * together. The getters read the field that each answer is stored in. Answers that change state
 * are stored before the view is checked, so the fields stay current after the page is gone. Follow
 * and blacklist changes are also posted on the default EventBus.
 */
package com.zenlemex.chatapp.friends.otheruser.presenter;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.rong.event.OnRefreshUserStatusEvent;
import com.lormedex.calridex.event.FollowStateEvent;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.ChatInfoBean;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.OtherUserExtraBean;
import com.zenlemex.chatapp.friends.model.UserVideo;
import com.zenlemex.chatapp.friends.otheruser.contract.OtherUserContract;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.repository.OtherUserRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import tv.zenlemex.core.network.response.Response;

/**
 * Another user's page from the server: the user first (then the tabs and the page are bound), then
 * the rest of the page and the gift wall; and the viewer's actions on the user.
 */
public class OtherUserPresenter implements OtherUserContract.IPresenter {
    /** The user's status while in the viewer's black list. */
    private static final int STATUS_BLOCKED = 5;

    /**
     * Answers can arrive after the page has gone, so the callbacks check isActive before they call
     * anything else on it.
     */
    private final OtherUserContract.IView view;
    private final String userId;
    private final OtherUserRepository repository = OtherUserRepository.getInstance();
    private OtherUserBean userBean;
    /**
     * Starts as an empty bean rather than null, so the getters can read its fields before the
     * extra info arrives; each answer replaces it whole rather than merging into it.
     */
    private OtherUserExtraBean extra = new OtherUserExtraBean();
    /**
     * Null until the gift wall first loads.
     */
    private List<MyGiftModel> gifts;
    /**
     * Set from the user's status on each load, and changed otherwise only after a blacklist
     * request succeeds.
     */
    private boolean blocked;

    public OtherUserPresenter(OtherUserContract.IView view, String userId) {
        this.view = view;
        this.userId = userId;
    }

    @Override
    public OtherUserBean getUserBean() {
        return userBean;
    }

    @Override
    public List<MyGiftModel> getGifts() {
        return gifts;
    }

    @Override
    public List<String> getIcons() {
        return extra.momentPics;
    }

    @Override
    public List<FamiliarRankBean> getRanks() {
        return extra.familiarRank;
    }

    @Override
    public Angel getAngel() {
        return extra.angel;
    }

    @Override
    public DynamicExtraBean getCharmAndWealth() {
        return extra.traceUser;
    }

    @Override
    public List<UserVideo> getVideos() {
        return extra.videos;
    }

    @Override
    public FamilyCreateResponse getFamily() {
        return extra.family;
    }

    @Override
    public boolean isBlocked() {
        return blocked;
    }

    @Override
    public void loadData() {
        repository.getUserInfo(userId).subscribe(new NetworkErrorObserver<OtherUserBean>() {
            @Override
            public void onNext(OtherUserBean user) {
                userBean = user;
                // Any status other than STATUS_BLOCKED reads as not blocked, so a reload also
                // clears a flag that is out of date.
                blocked = user.userStatus == STATUS_BLOCKED;
                // The user is kept even when the page is gone, but the tabs, the binding and both
                // follow-up loads are then skipped.
                if (!view.isActive()) return;
                // The tabs first, so that the profile tab's view exists when the user is bound.
                view.showTabs();
                view.refreshUserInfo();
                view.stopRefresh();
                // The two requests run side by side and may answer in either order; each one
                // updates only its own part of the page.
                loadExtra();
                loadGifts();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the refresh indicator stops; userBean keeps its last value,
                // which is null on a first load.
                super.onError(e);
                if (view.isActive()) {
                    view.stopRefresh();
                }
            }
        });
    }

    private void loadExtra() {
        repository.getExtraInfo(userId).subscribe(new NetworkErrorObserver<OtherUserExtraBean>() {
            @Override
            public void onNext(OtherUserExtraBean loaded) {
                // The old extra info is dropped whole, not merged with the new answer.
                extra = loaded;
                if (view.isActive()) {
                    view.updateProfile();
                }
            }
        });
    }

    private void loadGifts() {
        repository.getReceivedGifts(userId).subscribe(new NetworkErrorObserver<List<MyGiftModel>>() {
            @Override
            public void onNext(List<MyGiftModel> loaded) {
                gifts = loaded;
                if (view.isActive()) {
                    view.updateGifts();
                }
            }
        });
    }

    @Override
    public void refreshAfterChat() {
        // Before the user has loaded, loadData has not yet fetched the extra info, and a
        // successful load fetches it anyway.
        if (userBean != null) {
            loadExtra();
        }
    }

    /**
     * followed is the state before the tap: true unfollows and false follows, and the new state is
     * its negation, for example false gives follow, isAttention true and a FollowStateEvent with
     * true.
     */
    @Override
    public void toggleFollow(boolean followed) {
        (followed ? repository.unfollow(userId) : repository.follow(userId)).subscribe(new NetworkErrorObserver<Response>() {
            @Override
            public void onNext(Response response) {
                if (userBean != null) {
                    // The stored user is updated as well, so getUserBean reports the new follow
                    // state without a reload.
                    userBean.isAttention = !followed;
                }
                // Posted before the active check, so other subscribers hear of the change even
                // when this page has gone.
                EventBus.getDefault().post(new FollowStateEvent(userId, !followed));
                if (!view.isActive()) return;
                if (followed) {
                    view.setUnfollowed();
                    view.showMessage(R.string.unfollow_success);
                } else {
                    view.setFollowed();
                    view.showMessage(R.string.follow_success);
                }
            }
        });
    }

    @Override
    public void requestChat(boolean dialog) {
        // The loading dialog needs a BaseMFragmentActivity host; with any other host the request
        // still goes ahead, only without the dialog.
        BaseMFragmentActivity host = view.getHostActivity() instanceof BaseMFragmentActivity
                ? (BaseMFragmentActivity) view.getHostActivity() : null;
        if (dialog && host != null) {
            host.showLoading();
        }
        repository.getChatInfo(userId).subscribe(new NetworkErrorObserver<ChatInfoBean>() {
            @Override
            public void onNext(ChatInfoBean info) {
                // Dismissed before the active check, and in onError too, so the dialog goes away
                // on either outcome; dismissing also runs when dialog was false.
                if (host != null) host.dismissLoading();
                if (!view.isActive()) return;
                // needPay wins over isSvip: a viewer who must pay gets the membership page
                // whatever isSvip says.
                if (info.needPay) {
                    view.openSocialPay();
                } else {
                    view.onChatRequest(info.isSvip);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (host != null) host.dismissLoading();
                super.onError(e);
            }
        });
    }

    @Override
    public void report() {
        repository.report(userId).subscribe(new NetworkErrorObserver<Response>() {
            @Override
            public void onNext(Response response) {
                if (view.isActive()) {
                    view.showMessage(R.string.report_success);
                }
            }
        });
    }

    @Override
    public void toggleBlacklist() {
        // The target state comes from blocked at the time of the tap, and blocked itself changes
        // only in onNext, so a failed request leaves it as it was.
        boolean block = !blocked;
        (block ? repository.addBlack(userId) : repository.removeBlack(userId)).subscribe(new NetworkErrorObserver<Response>() {
            @Override
            public void onNext(Response response) {
                blocked = block;
                EventBus.getDefault().post(new OnRefreshUserStatusEvent(block));
                if (view.isActive()) {
                    view.showMessage(block ? R.string.block_success : R.string.un_block_success);
                }
            }
        });
    }
}
