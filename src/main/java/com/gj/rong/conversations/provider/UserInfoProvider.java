/*
 * Fetches chat users from the server, merges in the fields only this device knows (close-friend
 * state and revoked message IDs), and saves the result to the database. Intimacy comes from a
 * second request and is joined in when asked for. Single-user lookups are a one-element list
 * request.
 */
package com.gj.rong.conversations.provider;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponse;
import tv.zenlemex.core.rx.ApiTransformer;
import tv.zenlemex.core.util.JsonUtil;

/**
 * The chat lists' users: from the server, kept in the database with what only this device knows
 * of them (the close-friend choice, the revoked messages).
 */
public class UserInfoProvider implements IUserInfoProvider {
    /**
     * The same store is reused for every save that keepLocal makes.
     */
    private final IUserInfoStore store = new UserInfoStore();

    @NotNull
    @Override
    public Observable<IMUserInfo> provide(@NotNull String uid) {
        // Intimacy is not requested here. An empty server answer makes get(0) throw, which the
        // Observable passes on as an error.
        return provide(Collections.singletonList(uid), false).map(list -> list.get(0));
    }

    /** The intimacy with each of the users, by uid. */
    @Nullable
    @Override
    public Observable<Map<String, Integer>> getSessStatus(@NotNull List<String> uids) {
        // One request covers every uid; the response goes through ApiTransformer.check before its
        // data map is returned.
        UidsRequest request = new UidsRequest(ApiEndpoints.messageIntimacyPath, uids);
        return NetworkClient.getInstance().get(request)
                .map(json -> ApiTransformer.check(JsonUtil.getInstance().<BaseResponse<Map<String, Integer>>>fromJson(json,
                        new TypeToken<BaseResponse<Map<String, Integer>>>() {
                        }.getType())).data);
    }

    @NotNull
    @Override
    public Observable<List<IMUserInfo>> provide(@NotNull List<String> uids, boolean needSessStatus) {
        // The user list answer goes through the same check-and-unwrap step as the intimacy
        // request.
        UidsRequest request = new UidsRequest(ApiEndpoints.userInfoPath, uids);
        Observable<List<IMUserInfo>> infos = NetworkClient.getInstance().get(request)
                .map(json -> ApiTransformer.check(JsonUtil.getInstance().<BaseResponse<List<IMUserInfo>>>fromJson(json,
                        new TypeToken<BaseResponse<List<IMUserInfo>>>() {
                        }.getType())).data);
        if (needSessStatus) {
            // zipWith pairs the two answers, so the list is emitted only once both requests have
            // answered, and it fails if either one fails.
            infos = infos.zipWith(getSessStatus(uids), (list, intimacy) -> {
                for (IMUserInfo info : list) {
                    Integer value = intimacy.get(info.uid);
                    // A user missing from the intimacy map gets 0, not null.
                    info.intimacy = value == null ? 0 : value;
                }
                return list;
            });
        }
        // subscribeOn makes the requests start on the io scheduler, and every list passes through
        // keepLocal before it is emitted.
        return infos.map(this::keepLocal).subscribeOn(Schedulers.io());
    }

    /** Carries over what the database knows beyond the server, then stores the users. */
    private List<IMUserInfo> keepLocal(List<IMUserInfo> fromServer) {
        // Only the server's uids are looked up, in a single database query.
        List<String> uids = new ArrayList<>();
        for (IMUserInfo info : fromServer) {
            uids.add(info.uid);
        }
        Map<String, IMUserInfo> known = new HashMap<>();
        for (IMUserInfo info : AppDatabase.getInstance().imUserInfoDao().getByUids(uids)) {
            known.put(info.uid, info);
        }
        for (IMUserInfo info : fromServer) {
            IMUserInfo old = known.get(info.uid);
            // Users not yet stored keep the server's values; only existing rows pass on their
            // local fields.
            if (old != null) {
                info.closeFriendState = old.closeFriendState;
                info.isCloseFriend = old.isCloseFriend;
                info.revokeMsgIdMe = old.revokeMsgIdMe;
                info.revokeMsgIdOther = old.revokeMsgIdOther;
            }
        }
        // Every fetched user is written, including new ones, so each later call sees them as
        // known.
        store.saveAll(fromServer);
        return fromServer;
    }

    private static class UidsRequest extends BaseRequest {
        @SerializedName("uids")
        String uids;

        UidsRequest(String path, List<String> uids) {
            this.url = ApiEndpoints.buildServerUrl(path);
            // The uids are sent as one comma-joined string: ["12", "34"] becomes "12,34".
            this.uids = android.text.TextUtils.join(",", uids);
        }
    }
}
