package com.zenlemex.chatapp.friends.otheruser.contract;

import android.app.Activity;

import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.UserVideo;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

import java.util.List;

/** Another user's page: what it shows and what the viewer can do there. */
public interface OtherUserContract {

    interface IView {
        /** The user loaded: bind the page. */
        void refreshUserInfo();

        /** The gift wall loaded. */
        void updateGifts();

        /** The rest of the page loaded: moments, familiar users, angel, levels, videos, family. */
        void updateProfile();

        void stopRefresh();

        /** The user loaded for the first time: build the tabs. */
        void showTabs();

        void showMessage(int resid);

        void setUnfollowed();

        void setFollowed();

        /** The viewer may chat with the user (as a super VIP or not). */
        void onChatRequest(boolean isSvip);

        /** The viewer has to buy the membership before chatting. */
        void openSocialPay();

        boolean isActive();

        Activity getHostActivity();
    }

    interface IPresenter {
        /** The user, null until loaded. */
        OtherUserBean getUserBean();

        List<MyGiftModel> getGifts();

        /** The pictures of the user's latest moments. */
        List<String> getIcons();

        List<FamiliarRankBean> getRanks();

        Angel getAngel();

        DynamicExtraBean getCharmAndWealth();

        List<UserVideo> getVideos();

        FamilyCreateResponse getFamily();

        /** Whether the user is in the viewer's black list. */
        boolean isBlocked();

        /** Loads the user, then the rest of the page and the gift wall. */
        void loadData();

        /** Reloads what chatting may change (the angel and the intimacies). */
        void refreshAfterChat();

        /** Follows the user, or stops following when followed. */
        void toggleFollow(boolean followed);

        /** Asks whether the viewer may chat with the user now (dialog: with the loading dialog). */
        void requestChat(boolean dialog);

        void report();

        /** Puts the user in the viewer's black list, or takes them out. */
        void toggleBlacklist();
    }
}
