/*
 * Fetches the beauty licence descriptor from the server as an Observable. The request is built
 * inside fromCallable, so the URL is only built when something subscribes. The raw response string
 * is parsed into BaseResponse<SenseBeautyLicence>, unwrapped to its data, passed through
 * RxTransformer, and logged per event by RxLogger. Nothing runs until a subscriber such as
 * SenseLicenceChecker.check subscribes.
 */
package syvavan.senseme.com.effects.utils;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.basemodule.model.SenseBeautyLicence;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponse;
import tv.zenlemex.core.network.response.ResponseParseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

public final class SenseRepository {

    private static final SenseRepository INSTANCE = new SenseRepository();

    public static SenseRepository getInstance() {
        return INSTANCE;
    }

    public Observable<SenseBeautyLicence> getSenseLicence() {
        return Observable.fromCallable(new Callable<BaseRequest>() {
            @Override
            public BaseRequest call() {
                BaseRequest request = new BaseRequest();
                // The same path is given to RxLogger below. Change both together.
                request.url = ApiEndpoints.buildServerUrl("/index/senseTime");
                return request;
            }
        }).flatMap(new Function<BaseRequest, Observable<String>>() {
            @Override
            public Observable<String> apply(@NonNull BaseRequest request) {
                // Each built request becomes one GET call, and the emitted string is the raw
                // response body that the parse step below turns into a typed response.
                return NetworkClient.getInstance().get(request);
            }
        }).compose(new ResponseParseTransformer<SenseBeautyLicence>(SenseBeautyLicence.class))
                .map(new Function<BaseResponse<SenseBeautyLicence>, SenseBeautyLicence>() {
                    @Override
                    public SenseBeautyLicence apply(@NonNull BaseResponse<SenseBeautyLicence> response) throws Exception {
                        // In RxJava 2 a null returned here ends the stream with a
                        // NullPointerException, which a caller such as the licence checker then
                        // sees as a failed fetch.
                        return response.data;
                    }
                }).compose(new RxTransformer<>()).doOnEach(new RxLogger<>("/index/senseTime"));
    }
}
