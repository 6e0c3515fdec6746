package com.zenlemex.login.http;

import com.gj.basemodule.api.ApiCalls;
import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.google.gson.annotations.SerializedName;
import com.lormedex.calridex.response.LoginResponse;
import com.zenlemex.login.model.MFConfig;

import java.io.File;

import io.reactivex.Observable;
import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;

/** The requests around a login: the app's configuration, my info, my base info. */
public class LoginRepository {
    private static final LoginRepository INSTANCE = new LoginRepository();

    public static LoginRepository getInstance() {
        return INSTANCE;
    }

    /** The app's configuration; it becomes {@link AppConfig}'s. */
    public Observable<AppConfig> getAppConfig() {
        return ApiCalls.data(ApiCalls.get(ApiEndpoints.appConfigPath, new BaseRequest()), AppConfig.class, ApiEndpoints.appConfigPath)
                .doOnNext(AppConfig::update);
    }

    /** The logged-in user's configuration; it becomes {@link MFConfig}'s. */
    public Observable<MFConfig> getConfig() {
        return ApiCalls.data(ApiCalls.get(ApiEndpoints.indexConfigPath, new BaseRequest()), MFConfig.class, ApiEndpoints.indexConfigPath)
                .doOnNext(MFConfig::update);
    }

    /** The logged-in user's info; it becomes {@link UserInfoConfig}'s. */
    public Observable<UserInfoConfig> getMyInfo() {
        return ApiCalls.data(ApiCalls.get(ApiEndpoints.myInfoPath, new BaseRequest()), UserInfoConfig.class, ApiEndpoints.myInfoPath)
                .doOnNext(UserInfoConfig::update);
    }

    /** One-click login with the operator's token for this phone's number. */
    public Observable<LoginResponse> loginByOperatorToken(String token) {
        OperatorTokenRequest request = new OperatorTokenRequest();
        request.token = token;
        return ApiCalls.data(ApiCalls.post(ApiEndpoints.jiguangMobileLoginPath, request), LoginResponse.class, ApiEndpoints.jiguangMobileLoginPath);
    }

    /** Saves the profile filled in after registering (the avatar, when one was chosen). */
    public Observable<UserInfoConfig> saveBaseInfo(File avatar) {
        BaseInfoRequest request = new BaseInfoRequest();
        request.avatar = avatar;
        return ApiCalls.data(ApiCalls.post(ApiEndpoints.saveBaseInfoPath, request), UserInfoConfig.class, ApiEndpoints.saveBaseInfoPath)
                .doOnNext(UserInfoConfig::update);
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
