package syvavan.senseme.com.effects.utils;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.ApiRequestHandler;
import com.gj.basemodule.model.SenseBeautyLicence;

import io.reactivex.Observable;
import io.reactivex.annotations.e;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.RequestParams;
import tv.zenlemex.core.network.response.ApiResponse;
import tv.zenlemex.core.network.response.ResponseParser;
import tv.zenlemex.core.rx.RxTransformer;

public final class SenseRepository {

    private static final SenseRepository INSTANCE = new SenseRepository();

    public static SenseRepository getInstance() {
        return INSTANCE;
    }

    /**
     * fromCallable builds the request on each subscription rather than when this method is called.
     */
    public Observable<SenseBeautyLicence> getSenseLicence() {
        return Observable.fromCallable(new Callable<RequestParams>() {
            @Override
            public RequestParams call() {
                RequestParams request = new RequestParams();
                // The same path is given to ApiRequestHandler below. Change both together.
                request.url = ApiEndpoints.buildServerUrl("/index/senseTime");
                return request;
            }
        }).p(new Function<RequestParams, Observable<String>>() {
            @Override
            public Observable<String> apply(@e RequestParams request) {
                return NetworkClient.getInstance().request(request);
            }
        }).a(new ResponseParser(SenseBeautyLicence.class))
                .map(new Function<ApiResponse<SenseBeautyLicence>, SenseBeautyLicence>() {
                    @Override
                    public SenseBeautyLicence apply(@e ApiResponse<SenseBeautyLicence> response) throws Exception {
                        // Only the data field is passed on. Everything else in the response is
                        // dropped here.
                        return response.data;
                    }
                }).a(new RxTransformer()).d(new ApiRequestHandler("/index/senseTime"));
    }
}
