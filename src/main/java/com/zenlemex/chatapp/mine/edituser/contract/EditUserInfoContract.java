package com.zenlemex.chatapp.mine.edituser.contract;

import androidx.lifecycle.LifecycleOwner;

import com.zenlemex.chatapp.dynamic.model.DynamicListModel;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Editing my profile: the screen and what loads and saves for it. */
public interface EditUserInfoContract {

    interface EditUserInfoView {
        void setPresenter(EditUserInfoPresenter presenter);

        /** False once the screen is gone: answers that arrive later are dropped. */
        boolean isActive();

        LifecycleOwner getLifecycleOwner();

        void showGalleryAlbums(List<AlbumBean> albums);

        void setAlbums(ArrayList<AlbumBean> albums);

        void showVideos(List<AlbumBean> albums);

        void setDynamics(DynamicListModel dynamics);

        /**
         * My info was saved: the values sent, the sex and whether it was changed, and an avatar to
         * show meanwhile (null: none).
         */
        void onSaveSuccess(Map<String, String> map, int sex, boolean sexUpdated, String pendingAvatar);

        void showAvatar(String uri);

        void setResultOk();

        void setFullValue(String full);
    }

    interface EditUserInfoPresenter {
        void loadAlbums(String uid);

        void loadDynamics(String uid);

        void loadVideos(String uid);

        /**
         * Saves my info with a new avatar (its path, or null); sexUpdated: the sex given is a new
         * one; resultOk: the screen's caller is told of the change once it is saved.
         */
        void saveUserInfo(String nickname, int sex, String signature, String birthday, String avatarPath,
                          boolean sexUpdated, boolean resultOk);
    }
}
