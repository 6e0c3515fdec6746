package com.zenlemex.chatapp.friends;

import static com.gj.basemodule.api.ApiCalls.get;
import static com.gj.basemodule.api.ApiCalls.post;
import static com.gj.basemodule.api.ApiCalls.data;
import static com.gj.basemodule.api.ApiCalls.envelope;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.model.RecommendUserBean;
import com.zenlemex.chatapp.model.FriendGiftModel;

import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.PagerResponse;
import tv.zenlemex.core.network.response.PagerResponseTransformer;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.rx.RxTransformer;

/** The friends tab's requests; every answer arrives on the main thread. */
public class FriendsRepository {
    private static final FriendsRepository INSTANCE = new FriendsRepository();

    public static FriendsRepository getInstance() {
        return INSTANCE;
    }

    /** One page (from 0) of the users of a page of the friends tab (its id). */
    public Observable<PagerResponse<FriendsUserBean>> getUserList(int type, int page) {
        FriendsRequest request = new FriendsRequest();
        request.type = type;
        request.page = page;
        String path = ApiEndpoints.businessListPath;
        return get(path, request).compose(new PagerResponseTransformer<FriendsUserBean>(FriendsUserBean.class))
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    /** Greets the users on the logged-in user's behalf. */
    public Observable<PickupResult> pickup(String[] uids) {
        FriendsRequest request = new FriendsRequest();
        request.uids = String.join(",", uids);
        return data(post(ApiEndpoints.businessGreetPath, request), PickupResult.class, ApiEndpoints.businessGreetPath);
    }

    /** The users recommended to greet. */
    public Observable<List<RecommendUserBean>> getRecommendUsers() {
        return list(ApiEndpoints.greetRecommendPath, RecommendUserBean.class);
    }

    /** The last gift sent among friends. */
    public Observable<FriendGiftModel> getLastGift() {
        return data(get(ApiEndpoints.lastGiftPath, new FriendsRequest()), FriendGiftModel.class, ApiEndpoints.lastGiftPath);
    }

    /** The avatars of users with the same hobbies ("you may also like"). */
    public Observable<List<String>> getCommonHobbiesAvatar() {
        return list(ApiEndpoints.commonHobbiesAvatarPath, String.class);
    }

    /** Turns the automatic greeting of new users on or off. */
    public Observable<Response> setAutoPickup(boolean open) {
        FriendsRequest request = new FriendsRequest();
        request.open = open ? 1 : 0;
        return envelope(post(ApiEndpoints.autoGreetAuthPath, request), ApiEndpoints.autoGreetAuthPath);
    }

    /** Whether the user may start video speed dating (an error answer says why not). */
    public Observable<Response> checkCouldBeStartVideo() {
        return envelope(get(ApiEndpoints.checkVideoMatchPath, new FriendsRequest()), ApiEndpoints.checkVideoMatchPath);
    }

    /** Turns the video recommendation (auto calls) on or off. */
    public Observable<Response> setVideoRecommend(boolean open) {
        FriendsRequest request = new FriendsRequest();
        request.open = open ? 1 : 0;
        return envelope(post(ApiEndpoints.changeAutoCallStatusPath, request), ApiEndpoints.changeAutoCallStatusPath);
    }

    /** The items of an answer whose data is {"list": [...]}. */
    private static <T> Observable<List<T>> list(String path, Class<T> itemClass) {
        return get(path, new FriendsRequest()).compose(new PagerResponseTransformer<T>(itemClass))
                .map(pager -> pager.list)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    private static class FriendsRequest extends BaseRequest {
        @SerializedName("type")
        Integer type;
        @SerializedName("page")
        Integer page;
        @SerializedName("uids")
        String uids;
        @SerializedName("open")
        Integer open;
    }
}
