package com.zenlemex.chatapp.repository;

import static com.gj.basemodule.api.ApiCalls.data;
import static com.gj.basemodule.api.ApiCalls.envelope;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.basemodule.config.AnalyticsConfig;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.friends.model.ChatInfoBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.OtherUserExtraBean;
import com.zenlemex.chatapp.model.MyGiftModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.PagerResponseTransformer;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.rx.RxTransformer;

/**
 * The requests of another user's page. A visitor (no user logged in) reads the page through the
 * visitor paths; the actions need a logged-in user. Every answer arrives on the main thread.
 */
public class OtherUserRepository {
    private static final OtherUserRepository INSTANCE = new OtherUserRepository();

    public static OtherUserRepository getInstance() {
        return INSTANCE;
    }

    public Observable<OtherUserBean> getUserInfo(String uid) {
        String path = visitor() ? ApiEndpoints.visitorUserInfoPath : ApiEndpoints.otherUserInfoPath;
        return data(get(path, uid), OtherUserBean.class, path);
    }

    /** The moments' pictures, familiar users, angel, levels, videos and family of the user. */
    public Observable<OtherUserExtraBean> getExtraInfo(String uid) {
        String path = visitor() ? ApiEndpoints.visitorExtraInfoPath : ApiEndpoints.extraInfoPath;
        return data(get(path, uid), OtherUserExtraBean.class, path);
    }

    /** The gifts the user received, by gift. */
    public Observable<List<MyGiftModel>> getReceivedGifts(String uid) {
        String path = visitor() ? ApiEndpoints.visitorReceivedGiftsPath : ApiEndpoints.receivedGiftsPath;
        return get(path, uid)
                .compose(new PagerResponseTransformer<MyGiftModel>(MyGiftModel.class))
                .map(pager -> pager.list != null ? pager.list : new ArrayList<MyGiftModel>())
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    public Observable<Response> follow(String uid) {
        return envelope(post(ApiEndpoints.attentionPath, uid), ApiEndpoints.attentionPath);
    }

    public Observable<Response> unfollow(String uid) {
        return envelope(post(ApiEndpoints.removeAttentionPath, uid), ApiEndpoints.removeAttentionPath);
    }

    /** Whether the viewer may chat with the user now (an error answer says why not). */
    public Observable<ChatInfoBean> getChatInfo(String uid) {
        return data(get(ApiEndpoints.chatInfoPath, uid), ChatInfoBean.class, ApiEndpoints.chatInfoPath);
    }

    public Observable<Response> report(String uid) {
        return envelope(post(ApiEndpoints.userReportPath, uid), ApiEndpoints.userReportPath);
    }

    /** Puts the user in the viewer's black list. */
    public Observable<Response> addBlack(String uid) {
        return envelope(post(ApiEndpoints.addBlackPath, uid), ApiEndpoints.addBlackPath);
    }

    public Observable<Response> removeBlack(String uid) {
        return envelope(post(ApiEndpoints.removeBlackPath, uid), ApiEndpoints.removeBlackPath);
    }

    /** Asks the user to say more about themselves, in the wording of the prompt type. */
    public Observable<Response> sendPromptCopy(String uid, int type) {
        UserRequest request = new UserRequest();
        request.uid = uid;
        request.type = type;
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.momentPromptPath);
        return envelope(NetworkClient.getInstance().post(request), ApiEndpoints.momentPromptPath);
    }

    private static boolean visitor() {
        return !AnalyticsConfig.getInstance().loggedIn;
    }

    private static Observable<String> get(String path, String uid) {
        UserRequest request = new UserRequest();
        request.uid = uid;
        request.url = ApiEndpoints.buildServerUrl(path);
        return NetworkClient.getInstance().get(request);
    }

    private static Observable<String> post(String path, String uid) {
        UserRequest request = new UserRequest();
        request.uid = uid;
        request.url = ApiEndpoints.buildServerUrl(path);
        return NetworkClient.getInstance().post(request);
    }

    private static class UserRequest extends BaseRequest {
        @SerializedName("uid")
        String uid;
        @SerializedName("type")
        Integer type;
    }
}
