/*
 * Builds the IM screens' GET requests and turns the server's replies into typed lists as Rx
 * Observables. One shared instance serves all callers. Paged call logs go through the pager
 * transformer. Quick words and GIFs share the generic list helper, which parses the BaseResponse
 * envelope itself. Each chain ends with RxTransformer and logs every event under its path.
 */
package com.gj.rong.repository;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.rong.model.CallLogBean;
import com.gj.rong.model.GifModel;
import com.gj.rong.model.QuickTag;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponse;
import tv.zenlemex.core.network.response.PagerResponseTransformer;
import tv.zenlemex.core.rx.ApiTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** The IM pages' requests to the server. */
public class IMRepository {
    private static final IMRepository INSTANCE = new IMRepository();

    public static IMRepository getInstance() {
        return INSTANCE;
    }

    /** A page of my calls, newest first; pages count from 0. */
    public Observable<List<CallLogBean>> getCallLogs(int page) {
        // The page number travels as the request's "page" field, through the SerializedName on
        // PageRequest.
        PageRequest request = new PageRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.callLogsPath);
        request.page = page;
        // The pager transformer parses the reply into a page of CallLogBean; the chain keeps only
        // the page's list.
        return NetworkClient.getInstance().get(request)
                .compose(new PagerResponseTransformer<CallLogBean>(CallLogBean.class))
                .map(pager -> pager.list)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.callLogsPath));
    }

    /** The quick replies' tags, each with its phrases. */
    public Observable<List<QuickTag>> getQuickWords() {
        return list(ApiEndpoints.quickWordsPath, QuickTag.class);
    }

    /** The GIFs of the chat's GIF panel. */
    public Observable<List<GifModel>> getGifs() {
        return list(ApiEndpoints.gifListPath, GifModel.class);
    }

    private static <T> Observable<List<T>> list(String path, Class<T> type) {
        BaseRequest request = new BaseRequest();
        request.url = ApiEndpoints.buildServerUrl(path);
        return NetworkClient.getInstance().get(request)
                .map(json -> {
                    // Gson cannot see the generic type at runtime, so BaseResponse<List<T>> is
                    // built from the Class passed in; e.g. QuickTag.class gives
                    // BaseResponse<List<QuickTag>>.
                    BaseResponse<List<T>> response = new Gson().fromJson(json, TypeToken.getParameterized(BaseResponse.class,
                            TypeToken.getParameterized(List.class, type).getType()).getType());
                    // The envelope goes through ApiTransformer.check, and only its data moves on
                    // downstream.
                    return ApiTransformer.check(response).data;
                })
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    /**
     * A BaseRequest that adds the page number, named "page" in the serialized request.
     */
    private static class PageRequest extends BaseRequest {
        @SerializedName("page")
        int page;
    }
}
