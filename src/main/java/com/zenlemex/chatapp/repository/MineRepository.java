package com.zenlemex.chatapp.repository;

import com.gj.basemodule.api.ApiCalls;
import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.basemodule.model.UserInfoConfig;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.dynamic.model.DynamicListModel;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.model.BaseInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.PagerResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** The requests of my page and of editing my profile. */
public class MineRepository {
    private static final MineRepository INSTANCE = new MineRepository();

    public static MineRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Saves what is given of my info (null: unchanged) and a new avatar (null: none); the answer,
     * my info as saved, becomes {@link UserInfoConfig}'s.
     */
    public Observable<UserInfoConfig> updateInfo(String nickname, Integer sex, String signature, String birthday, File headPic) {
        UserInfoRequest request = new UserInfoRequest();
        request.nickname = nickname;
        request.sex = sex;
        request.signature = signature;
        request.birthday = birthday;
        request.headPic = headPic;
        return postForMyInfo(request, ApiEndpoints.updateUserInfoMfPath);
    }

    /** Saves the chosen options of my base info; the answer becomes {@link UserInfoConfig}'s. */
    public Observable<UserInfoConfig> saveBaseInfo(List<BaseInfoModel.BaseInfo> items) {
        BaseInfoRequest request = new BaseInfoRequest();
        for (BaseInfoModel.BaseInfo item : items) {
            if (item.selectOptions != null) {
                request.choices.add(new Choice(item.key, item.selectOptions.value, item.selectOptions.option));
            }
        }
        return postForMyInfo(request, ApiEndpoints.editInfoPath);
    }

    /** Sends the photo of real-person verification; the answer, my info, becomes {@link UserInfoConfig}'s. */
    public Observable<UserInfoConfig> uploadAuthPic(File photo) {
        AuthPicRequest request = new AuthPicRequest();
        request.authPic = photo;
        return postForMyInfo(request, ApiEndpoints.uploadAuthPicPath);
    }

    /** Posts the request, whose answer is my info as saved: it becomes {@link UserInfoConfig}'s. */
    private Observable<UserInfoConfig> postForMyInfo(BaseRequest request, String path) {
        return ApiCalls.data(ApiCalls.post(path, request), UserInfoConfig.class, path).doOnNext(UserInfoConfig::update);
    }

    /** The user's album. */
    public Observable<List<AlbumBean>> getAlbums(String uid) {
        return list(ApiEndpoints.galleryListPath, uid);
    }

    /** The user's videos. */
    public Observable<List<AlbumBean>> getVideos(String uid) {
        return list(ApiEndpoints.datingVideosPath, uid);
    }

    /** The pictures of the user's latest moments. */
    public Observable<DynamicListModel> getDynamics(String uid) {
        UidRequest request = new UidRequest();
        request.uid = uid;
        return ApiCalls.data(ApiCalls.get(ApiEndpoints.momentsPath, request), DynamicListModel.class, ApiEndpoints.momentsPath);
    }

    private Observable<List<AlbumBean>> list(String path, String uid) {
        UidRequest request = new UidRequest();
        request.uid = uid;
        return ApiCalls.get(path, request)
                .compose(new PagerResponseTransformer<AlbumBean>(AlbumBean.class))
                .map(page -> page.list == null ? new ArrayList<AlbumBean>() : page.list)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    private static class UidRequest extends BaseRequest {
        @SerializedName("uid")
        String uid;
    }

    private static class UserInfoRequest extends BaseRequest {
        @SerializedName("nickname")
        String nickname;
        @SerializedName("sex")
        Integer sex;
        @SerializedName("signature")
        String signature;
        @SerializedName("birthday")
        String birthday;
        @PartName("headPic")
        @MimeType("image/jpeg")
        File headPic;
    }

    private static class AuthPicRequest extends BaseRequest {
        @PartName("authPic")
        @MimeType("image/jpeg")
        File authPic;
    }

    private static class BaseInfoRequest extends BaseRequest {
        /** Sent as JSON: [{"key": item, "value": option's value, "option": its text}]. */
        @SerializedName("baseInfo")
        List<Choice> choices = new ArrayList<>();
    }

    private static class Choice {
        @SerializedName("key")
        final String key;
        @SerializedName("value")
        final String value;
        @SerializedName("option")
        final String option;

        Choice(String key, String value, String option) {
            this.key = key;
            this.value = value;
            this.option = option;
        }
    }
}
