package com.zenlemex.chatapp.presenter;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.contract.AvatarUploadContract;
import com.zenlemex.chatapp.repository.MineRepository;

import java.io.File;

/**
 * Uploads the avatar of the upload guide; the server puts it under review. While it uploads the
 * commit button is off; a failure turns it on again and shows why.
 */
public class AvatarUploadPresenter implements AvatarUploadContract.IPresenter {
    private final AvatarUploadContract.IView view;

    public AvatarUploadPresenter(AvatarUploadContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void uploadAvatar(String path) {
        view.showProgress();
        view.setCommitEnabled(false);
        MineRepository.getInstance().updateInfo(null, null, null, null, new File(path))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig info) {
                        if (view.isActive()) {
                            view.hideProgress();
                            view.onUploadSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view.isActive()) {
                            view.hideProgress();
                            view.setCommitEnabled(true);
                            // the handling above has put the text that it shows in the error
                            view.showNetworkError(e.getMessage());
                        }
                    }
                });
    }
}
