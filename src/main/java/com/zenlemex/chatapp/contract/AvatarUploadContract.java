package com.zenlemex.chatapp.contract;

import androidx.lifecycle.LifecycleOwner;

/** The guide to upload an avatar: the screen and the upload. */
public interface AvatarUploadContract {

    interface IView {
        void setPresenter(IPresenter presenter);

        /** False once the screen is gone: answers that arrive later are dropped. */
        boolean isActive();

        LifecycleOwner getLifecycleOwner();

        void showProgress();

        void hideProgress();

        void setCommitEnabled(boolean enabled);

        void showNetworkError(String reason);

        void onUploadSuccess();
    }

    interface IPresenter {
        /** Uploads the photo at the path as my avatar. */
        void uploadAvatar(String path);
    }
}
