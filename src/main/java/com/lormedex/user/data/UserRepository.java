/*
 * Builds the account request bodies and sends each through one shared POST pipeline. Every public
 * method fills a small request object; post stamps the full server URL onto it, sends it with the
 * shared NetworkClient, parses the reply envelope with the given data class and runs it through
 * the common transformers, logging each event under the endpoint path. Methods that return only
 * the payload map the envelope to its data field, while the code senders keep the whole envelope.
 */
package com.lormedex.user.data;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.google.gson.annotations.SerializedName;
import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.user.data.model.BindMobileResult;

import com.gj.basemodule.model.SenseModel;
import com.lormedex.user.repository.model.VersionInfo;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponse;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.network.response.ResponseParseTransformer;
import tv.zenlemex.core.rx.ApiTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** The account requests: SMS codes, login with phone and code, binding a phone number. */
public class UserRepository {
    /**
     * Created eagerly when the class loads; the class keeps no state, so one instance serves every
     * caller.
     */
    private static final UserRepository INSTANCE = new UserRepository();

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    /** Sends a login code to the number. */
    public Observable<BaseResponse<Object>> sendLoginCode(String mobile) {
        CodeRequest request = new CodeRequest();
        request.mobile = mobile;
        // type is left unset here; only the bind-code request fills it.
        return post(ApiEndpoints.sendLoginSmsPath, request, Object.class);
    }

    /** Sends a code for binding the number to the current account; type says what for. */
    public Observable<BaseResponse<Object>> sendVerifyCode(String mobile, String type) {
        CodeRequest request = new CodeRequest();
        request.mobile = mobile;
        request.type = type;
        return post(ApiEndpoints.mobileBindVcodePath, request, Object.class);
    }

    public Observable<LoginResponse> login(String mobile, String code, String loginToken) {
        LoginRequest request = new LoginRequest();
        request.mobile = mobile;
        request.code = code;
        request.loginToken = loginToken;
        // RxJava 2 streams cannot carry null, so a response without data ends the stream with an
        // error instead of emitting.
        return post(ApiEndpoints.smsLoginPath, request, LoginResponse.class).map(response -> response.data);
    }

    public Observable<BindMobileResult> bindMobile(String code, String type) {
        // A replace value of 0 means the number is not taken from another account.
        return bindMobile(code, type, 0);
    }

    /** Binds the number that the code was sent to; replace 1 takes it from another account. */
    public Observable<BindMobileResult> bindMobile(String code, String type, int replace) {
        BindRequest request = new BindRequest();
        request.code = code;
        request.type = type;
        request.replace = replace;
        return post(ApiEndpoints.modMobilePath, request, BindMobileResult.class).map(response -> response.data);
    }

    /** Where the beauty effects' model is. */
    public Observable<SenseModel> getSenseModel() {
        BaseRequest request = new BaseRequest();
        return post(ApiEndpoints.senseTimeEffectPath, request, SenseModel.class).map(response -> response.data);
    }

    /** The latest version of the app. */
    public Observable<VersionInfo> checkVersion() {
        BaseRequest request = new BaseRequest();
        return post(ApiEndpoints.latestAndroidVersionPath, request, VersionInfo.class).map(response -> response.data);
    }

    /** Sends the anti-fraud SDK's token of this device. */
    public Observable<Response> uploadNetEaseToken(String token) {
        TokenRequest request = new TokenRequest();
        request.token = token;
        // The data is parsed as a plain Object and not used; only the envelope is handed on, as a
        // Response.
        return post(ApiEndpoints.netEaseTokenPath, request, Object.class).map(response -> (Response) response);
    }

    private static <T> Observable<BaseResponse<T>> post(String path, BaseRequest request, Class<T> dataClass) {
        // This changes the caller's request object, and each public method builds a fresh one per
        // call. The fields' SerializedName keys give the names used in the body.
        request.url = ApiEndpoints.buildServerUrl(path);
        // doOnEach comes last, so the log sees what the transformers emit, errors included.
        return NetworkClient.getInstance().post(request)
                .compose(new ResponseParseTransformer<T>(dataClass))
                .compose(new ApiTransformer<>())
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    private static class TokenRequest extends BaseRequest {
        @SerializedName("token")
        String token;
    }

    private static class CodeRequest extends BaseRequest {
        @SerializedName("mobile")
        String mobile;
        @SerializedName("type")
        String type;
    }

    private static class LoginRequest extends BaseRequest {
        @SerializedName("mobile")
        String mobile;
        @SerializedName("code")
        String code;
        @SerializedName("loginToken")
        String loginToken;
    }

    private static class BindRequest extends BaseRequest {
        @SerializedName("code")
        String code;
        @SerializedName("type")
        String type;
        @SerializedName("replace")
        int replace;
    }
}
