/*
 * Runs the edit screen's requests: my album, moments and videos for a user id, and saving my info.
 * Each goes through load, which ties the request to the view's lifecycle owner until ON_DESTROY
 * and hands a result on only while the view is active.
 */
package com.zenlemex.chatapp.mine.edituser.presenter;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.dynamic.model.DynamicListModel;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.mine.edituser.contract.EditUserInfoContract;
import com.zenlemex.chatapp.repository.MineRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** Loads my album, moments and videos for the edit screen, and saves my info. */
public class EditUserInfoPresenter implements EditUserInfoContract.EditUserInfoPresenter {
    private final EditUserInfoContract.EditUserInfoView view;

    public EditUserInfoPresenter(EditUserInfoContract.EditUserInfoView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadAlbums(String uid) {
        load(MineRepository.getInstance().getAlbums(uid), albums -> {
            // setAlbums gets its own copy of the list, so changes made to it don't reach the list
            // that showGalleryAlbums shows.
            view.setAlbums(new ArrayList<>(albums));
            view.showGalleryAlbums(albums);
        });
    }

    @Override
    public void loadDynamics(String uid) {
        load(MineRepository.getInstance().getDynamics(uid), view::setDynamics);
    }

    @Override
    public void loadVideos(String uid) {
        load(MineRepository.getInstance().getVideos(uid), view::showVideos);
    }

    @Override
    public void saveUserInfo(String nickname, int sex, String signature, String birthday, String avatarPath,
                             boolean sexUpdated, boolean resultOk) {
        // The values are collected before the request and reported as sent, whatever the server
        // answers with.
        Map<String, String> values = new HashMap<>();
        values.put("nickname", nickname);
        values.put("sex", String.valueOf(sex));
        values.put("signature", signature);
        values.put("birthday", birthday);
        // A null path means no new avatar: the request gets no file and showAvatar is not called.
        File avatar = avatarPath == null ? null : new File(avatarPath);
        load(MineRepository.getInstance().updateInfo(nickname, sex, signature, birthday, avatar), info -> {
            // No pending avatar is passed here; a new one is shown through showAvatar right after.
            view.onSaveSuccess(values, sex, sexUpdated, null);
            if (avatar != null) {
                // the new avatar is under review now, which showAvatar tells too
                view.showAvatar(avatarPath);
            }
            // Comes last, after the view has taken the saved values.
            if (resultOk) {
                view.setResultOk();
            }
        });
    }

    private <T> void load(Observable<T> request, Receiver<T> receiver) {
        request.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<T>() {
                    @Override
                    public void onNext(T result) {
                        if (view.isActive()) {
                            receiver.receive(result);
                        }
                    }
                });
    }

    /**
     * A one-method callback so each load call can pass a lambda or a method reference.
     */
    private interface Receiver<T> {
        void receive(T result);
    }
}
