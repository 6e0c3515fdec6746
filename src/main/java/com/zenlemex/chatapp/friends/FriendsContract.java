package com.zenlemex.chatapp.friends;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.model.RecommendUserBean;
import com.zenlemex.chatapp.model.FriendGiftModel;

import java.util.List;

/** The friends tab: the presenter greets users and loads what the tab shows; the view answers. */
public interface FriendsContract {

    interface IFriendsView {
        void setPresenter(IFriendPresenter presenter);

        /** The lifecycle that the requests end with. */
        LifecycleOwner getLifecycleOwner();

        BaseMFragmentActivity getMActivity();

        /** The users were greeted with these messages, for this many coins. */
        void pickupSuccess(String[] ids, List<PickupResult.MessageBean> message, long totalCoin);

        void getRecommendUserSuccess(List<RecommendUserBean> user);

        void getLastGiftSuccess(FriendGiftModel gift);

        void switchAutoPickupSuccess(boolean isOpen);

        /** The user needs an avatar first. */
        void noAvatar(String msg);

        /** The user's avatar is still being reviewed. */
        void auditAvatar();

        void showRealPersonAuthDialog();

        void showVoiceAndRealPeopleDialog();

        /** The first-recharge offer (its picture). */
        void showFirstRechargeDialog(String img);

        /** The coins are not enough. */
        void goToRechargeTask(String url);

        /** The pickup earned the red envelope of a task. */
        void showRedEnvelope(String id);

        void loadError(int code, String message);
    }

    interface IFriendPresenter {
        /** Greets the users. */
        void pickup(String[] ids);

        void getRecommendUser();

        void getLastGift();

        void switchAutoPickup(boolean open);
    }
}
