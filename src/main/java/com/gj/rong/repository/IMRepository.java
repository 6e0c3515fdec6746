package com.gj.rong.repository;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.rong.model.CallLogBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.PagerResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** The IM pages' requests to the server. */
public class IMRepository {
    private static final IMRepository INSTANCE = new IMRepository();

    public static IMRepository getInstance() {
        return INSTANCE;
    }

    /** A page of my calls, newest first; pages count from 0. */
    public Observable<List<CallLogBean>> getCallLogs(int page) {
        PageRequest request = new PageRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.callLogsPath);
        request.page = page;
        return NetworkClient.getInstance().get(request)
                .compose(new PagerResponseTransformer<CallLogBean>(CallLogBean.class))
                .map(pager -> pager.list)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.callLogsPath));
    }

    private static class PageRequest extends BaseRequest {
        @SerializedName("page")
        int page;
    }
}
