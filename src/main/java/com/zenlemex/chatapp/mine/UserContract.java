package com.zenlemex.chatapp.mine;

import androidx.lifecycle.LifecycleOwner;

import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.List;

/** My page: the screen and what loads for it. */
public interface UserContract {

    interface UserView {
        void setPresenter(Presenter presenter);

        /** False once the page is gone: answers that arrive later are dropped. */
        boolean isActive();

        LifecycleOwner getLifecycleOwner();

        void showRefreshing();

        void hideRefreshing();

        /** Shows my info as {@link com.gj.basemodule.model.UserInfoConfig} holds it now. */
        void refreshUserInfo();

        void showAlbum(List<AlbumBean> albumBeans);

        /** Whether the dress-up entry has something new. */
        void updateRemindStatus(boolean show);
    }

    interface Presenter {
        /** Loads my info (with my balance) from the server. */
        void start();

        /** The same, with the page's refreshing indicator. */
        void refresh();
    }
}
