package com.zenlemex.chatapp.repository;

import static com.gj.basemodule.api.ApiCalls.get;
import static com.gj.basemodule.api.ApiCalls.post;
import static com.gj.basemodule.api.ApiCalls.data;
import static com.gj.basemodule.api.ApiCalls.envelope;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.rong.model.KickResponse;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.response.FamilyDetailResponse;
import com.zenlemex.chatapp.model.response.FamilyMemberResponse;
import com.zenlemex.chatapp.model.response.FamilySquareResponse;
import com.zenlemex.chatapp.model.response.SearchMemberResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.PagerResponseTransformer;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.rx.RxTransformer;

/**
 * The family requests. Those without a family id act on the family of the logged-in user, with
 * the user's role in it. Pages count from 0; every answer arrives on the main thread.
 */
public class FamilyApiService {
    private static final FamilyApiService INSTANCE = new FamilyApiService();

    public static FamilyApiService getInstance() {
        return INSTANCE;
    }

    /** One page of the square's families on the list of the rank type (onlyRank 1: ranked ones only). */
    public Observable<FamilySquareResponse> getFamilySquareList(int page, String rankType, int onlyRank) {
        FamilyRequest request = new FamilyRequest();
        request.page = page;
        request.rankType = rankType;
        request.onlyRank = onlyRank;
        return data(get(ApiEndpoints.familyListPath, request), FamilySquareResponse.class, ApiEndpoints.familyListPath);
    }

    /** Whether the user may apply to join the family (an error answer says why not). */
    public Observable<Response> joinFamily(String fid) {
        FamilyRequest request = new FamilyRequest();
        request.fid = fid;
        return envelope(post(ApiEndpoints.canApplyFamilyPath, request), ApiEndpoints.canApplyFamilyPath);
    }

    /** Applies to join the family, with a reason. */
    public Observable<Response> applyFamily(String fid, String msg) {
        FamilyRequest request = new FamilyRequest();
        request.fid = fid;
        request.msg = msg;
        return envelope(post(ApiEndpoints.applyFamilyPath, request), ApiEndpoints.applyFamilyPath);
    }

    /** The family, the viewer's role and kicks left in it, and one page of its members. */
    public Observable<FamilyDetailResponse> getFamilyDetail(String fid, boolean withMembers, int page) {
        FamilyRequest request = new FamilyRequest();
        request.fid = fid;
        request.withMembers = withMembers ? 1 : 0;
        request.page = page;
        return data(get(ApiEndpoints.familyInfoPath, request), FamilyDetailResponse.class, ApiEndpoints.familyInfoPath);
    }

    /** Searches the family's members by nickname or id. */
    public Observable<List<SearchMemberResponse>> searchFamilyMember(String fid, String keyword, int page) {
        FamilyRequest request = new FamilyRequest();
        request.fid = fid;
        request.keyword = keyword;
        request.page = page;
        String path = ApiEndpoints.searchFamilyMemberPath;
        return get(path, request)
                .compose(new PagerResponseTransformer<SearchMemberResponse>(SearchMemberResponse.class))
                .map(pager -> pager.list != null ? pager.list : new ArrayList<SearchMemberResponse>())
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    /** Kicks a member out; kickAllGuest, when given, asks to send every guest away too. */
    public Observable<KickResponse> kickFamilyMember(String uid, String kickAllGuest) {
        FamilyRequest request = new FamilyRequest();
        request.uid = uid;
        request.kickAllGuest = kickAllGuest;
        return data(post(ApiEndpoints.kickFamilyMemberPath, request), KickResponse.class, ApiEndpoints.kickFamilyMemberPath);
    }

    /** Sets (type 1) or cancels (type 2) a member's role: 4 deputy, 5 elder. */
    public Observable<Response> updateFamilyRole(String uid, int type, int role) {
        FamilyRequest request = new FamilyRequest();
        request.uid = uid;
        request.type = type;
        request.role = role;
        return envelope(post(ApiEndpoints.updateFamilyRolePath, request), ApiEndpoints.updateFamilyRolePath);
    }

    /** Hands the patriarch's place over to the member. */
    public Observable<Response> transferFamilyPatriarch(String uid) {
        FamilyRequest request = new FamilyRequest();
        request.uid = uid;
        return envelope(post(ApiEndpoints.changeFamilyOwnerPath, request), ApiEndpoints.changeFamilyOwnerPath);
    }

    public Observable<Response> addFamilyBlacklist(String uid) {
        FamilyRequest request = new FamilyRequest();
        request.uid = uid;
        return envelope(post(ApiEndpoints.addFamilyBlackPath, request), ApiEndpoints.addFamilyBlackPath);
    }

    public Observable<Response> removeFamilyBlacklist(String uid) {
        FamilyRequest request = new FamilyRequest();
        request.uid = uid;
        return envelope(post(ApiEndpoints.removeFamilyBlackPath, request), ApiEndpoints.removeFamilyBlackPath);
    }

    /** One page of the family's black list. */
    public Observable<FamilyMemberResponse> getFamilyBlackList(int page) {
        FamilyRequest request = new FamilyRequest();
        request.page = page;
        return data(get(ApiEndpoints.familyBlackListPath, request), FamilyMemberResponse.class, ApiEndpoints.familyBlackListPath);
    }

    /** One page of the applications to the family, the newest first. */
    public Observable<FamilyMemberResponse> getFamilyApplyList(int page) {
        FamilyRequest request = new FamilyRequest();
        request.page = page;
        return data(get(ApiEndpoints.familyApplyListPath, request), FamilyMemberResponse.class, ApiEndpoints.familyApplyListPath);
    }

    /** Accepts the user's application. */
    public Observable<Response> agreeFamilyApply(String uid) {
        FamilyRequest request = new FamilyRequest();
        request.uid = uid;
        request.type = 1;
        return envelope(post(ApiEndpoints.procFamilyApplyPath, request), ApiEndpoints.procFamilyApplyPath);
    }

    /** Ignores every waiting application with an id from minId to maxId. */
    public Observable<Response> handleAllFamilyApply(int minId, int maxId) {
        FamilyRequest request = new FamilyRequest();
        request.minId = minId;
        request.maxId = maxId;
        request.type = 2;
        return envelope(post(ApiEndpoints.procFamilyApplyPath, request), ApiEndpoints.procFamilyApplyPath);
    }

    private static class FamilyRequest extends BaseRequest {
        @SerializedName("fid")
        String fid;
        @SerializedName("uid")
        String uid;
        @SerializedName("page")
        Integer page;
        @SerializedName("rankType")
        String rankType;
        @SerializedName("onlyRank")
        Integer onlyRank;
        @SerializedName("msg")
        String msg;
        @SerializedName("withMembers")
        Integer withMembers;
        @SerializedName("keyword")
        String keyword;
        @SerializedName("kickAllGuest")
        String kickAllGuest;
        @SerializedName("type")
        Integer type;
        @SerializedName("role")
        Integer role;
        @SerializedName("minId")
        Integer minId;
        @SerializedName("maxId")
        Integer maxId;
    }
}
