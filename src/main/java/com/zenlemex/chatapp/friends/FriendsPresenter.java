/*
 * Sends each request through the repository, ties it to the view's lifecycle and passes the answer
 * to the view. Every request subscribes with an Answer, so a refusal with one of the listed codes
 * opens the matching dialog and any other refusal reaches the view's loadError. Success handlers
 * run only for answers that arrive before the view's lifecycle owner is destroyed.
 */
package com.zenlemex.chatapp.friends;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.model.RecommendUserBean;
import com.zenlemex.chatapp.model.FriendGiftModel;

import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.Response;

/**
 * The friends tab's presenter: made with its view, which it tells of itself. The server refuses
 * an action with a code that names what the user must do first; the view shows the dialog for it.
 */
public class FriendsPresenter implements FriendsContract.IFriendPresenter {
    public static final int CODE_NO_AVATAR = 50202;
    public static final int CODE_AVATAR_IN_AUDIT = 50203;
    public static final int CODE_REAL_PERSON_AUTH = 50213;
    public static final int CODE_VOICE_AND_REAL_PERSON_AUTH = 50214;
    /** The offer's picture is the answer's msg. */
    public static final int CODE_FIRST_RECHARGE = 50215;
    public static final int CODE_COINS_NOT_ENOUGH = 60003;

    private final FriendsContract.IFriendsView view;
    private final FriendsRepository repository = FriendsRepository.getInstance();

    public FriendsPresenter(FriendsContract.IFriendsView view) {
        this.view = view;
        // The view gets its presenter here, so constructing the presenter is enough to connect
        // both.
        view.setPresenter(this);
    }

    @Override
    public void pickup(String[] ids) {
        bind(repository.pickup(ids)).subscribe(new Answer<PickupResult>() {
            @Override
            public void onNext(PickupResult result) {
                // The result handler works on the messages first; only then is the view told of
                // the pickup.
                new PickupResultHandler<>(view.getMActivity()).onPickupResult(ids, result.messages, 0L);
                view.pickupSuccess(ids, result.messages, result.totalCoin);
                // A red envelope is shown only when the result names a task; a null or empty task
                // id shows none.
                if (result.taskId != null && !result.taskId.isEmpty()) {
                    view.showRedEnvelope(result.taskId);
                }
            }
        });
    }

    @Override
    public void getRecommendUser() {
        bind(repository.getRecommendUsers()).subscribe(new Answer<List<RecommendUserBean>>() {
            @Override
            public void onNext(List<RecommendUserBean> users) {
                view.getRecommendUserSuccess(users);
            }
        });
    }

    @Override
    public void getLastGift() {
        bind(repository.getLastGift()).subscribe(new Answer<FriendGiftModel>() {
            @Override
            public void onNext(FriendGiftModel gift) {
                view.getLastGiftSuccess(gift);
            }
        });
    }

    @Override
    public void switchAutoPickup(boolean open) {
        bind(repository.setAutoPickup(open)).subscribe(new Answer<Response>() {
            @Override
            public void onNext(Response response) {
                // The stored switch changes only after the server accepts, so a refused change
                // leaves the local setting as it was.
                UserInfoConfig.getInstance().updateAutoPickupSwitch(open);
                view.switchAutoPickupSuccess(open);
            }
        });
    }

    private <T> ObservableSubscribeProxy<T> bind(Observable<T> request) {
        // AutoDispose disposes the subscription when the view's lifecycle owner reaches
        // ON_DESTROY, so no answer reaches a destroyed view.
        return request.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)));
    }

    /** An answer whose refusals go to the view: a dialog for the codes above, else the message. */
    private abstract class Answer<T> extends NetworkErrorObserver<T> {
        @Override
        protected boolean onApiFailed(ApiException e) {
            // For example, code 60003 passes the message to goToRechargeTask as its url, and any
            // code not listed goes to loadError with its code and message.
            switch (e.getCode()) {
                case CODE_NO_AVATAR:
                    view.noAvatar(e.getMessage());
                    break;
                case CODE_AVATAR_IN_AUDIT:
                    view.auditAvatar();
                    break;
                case CODE_REAL_PERSON_AUTH:
                    view.showRealPersonAuthDialog();
                    break;
                case CODE_VOICE_AND_REAL_PERSON_AUTH:
                    view.showVoiceAndRealPeopleDialog();
                    break;
                case CODE_FIRST_RECHARGE:
                    view.showFirstRechargeDialog(e.getMessage());
                    break;
                case CODE_COINS_NOT_ENOUGH:
                    view.goToRechargeTask(e.getMessage());
                    break;
                default:
                    view.loadError(e.getCode(), e.getMessage());
            }
            return false;
        }
    }
}
