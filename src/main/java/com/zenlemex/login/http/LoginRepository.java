package com.zenlemex.login.http;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.google.gson.annotations.SerializedName;
import com.lormedex.calridex.response.LoginResponse;
import com.zenlemex.login.model.MFConfig;

import java.io.File;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** The requests around a login: the app's configuration, my info, my base info. */
public class LoginRepository {
    private static final LoginRepository INSTANCE = new LoginRepository();

    public static LoginRepository getInstance() {
        return INSTANCE;
    }

    /** The app's configuration; it becomes {@link AppConfig}'s. */
    public Observable<AppConfig> getAppConfig() {
        BaseRequest request = new BaseRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.appConfigPath);
        return NetworkClient.getInstance().get(request)
                .compose(new BaseResponseTransformer<AppConfig>(AppConfig.class))
                .map(response -> {
                    AppConfig.update(response.data);
                    return response.data;
                })
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.appConfigPath));
    }

    /** The logged-in user's configuration; it becomes {@link MFConfig}'s. */
    public Observable<MFConfig> getConfig() {
        BaseRequest request = new BaseRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.indexConfigPath);
        return NetworkClient.getInstance().get(request)
                .compose(new BaseResponseTransformer<MFConfig>(MFConfig.class))
                .map(response -> {
                    MFConfig.update(response.data);
                    return response.data;
                })
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.indexConfigPath));
    }

    /** The logged-in user's info; it becomes {@link UserInfoConfig}'s. */
    public Observable<UserInfoConfig> getMyInfo() {
        BaseRequest request = new BaseRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.myInfoPath);
        return NetworkClient.getInstance().get(request)
                .compose(new BaseResponseTransformer<UserInfoConfig>(UserInfoConfig.class))
                .map(response -> {
                    UserInfoConfig.update(response.data);
                    return response.data;
                })
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.myInfoPath));
    }

    /** One-click login with the operator's token for this phone's number. */
    public Observable<LoginResponse> loginByOperatorToken(String token) {
        OperatorTokenRequest request = new OperatorTokenRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.jiguangMobileLoginPath);
        request.token = token;
        return NetworkClient.getInstance().post(request)
                .compose(new BaseResponseTransformer<LoginResponse>(LoginResponse.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.jiguangMobileLoginPath));
    }

    /** Saves the profile filled in after registering (the avatar, when one was chosen). */
    public Observable<UserInfoConfig> saveBaseInfo(File avatar) {
        BaseInfoRequest request = new BaseInfoRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.saveBaseInfoPath);
        request.avatar = avatar;
        return NetworkClient.getInstance().post(request)
                .compose(new BaseResponseTransformer<UserInfoConfig>(UserInfoConfig.class))
                .map(response -> {
                    UserInfoConfig.update(response.data);
                    return response.data;
                })
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.saveBaseInfoPath));
    }

    private static class OperatorTokenRequest extends BaseRequest {
        @SerializedName("token")
        String token;
    }

    private static class BaseInfoRequest extends BaseRequest {
        @PartName("avatar")
        @MimeType("image/jpeg")
        File avatar;
    }
}
