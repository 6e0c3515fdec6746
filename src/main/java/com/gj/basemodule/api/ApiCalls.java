package com.gj.basemodule.api;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponseTransformer;
import tv.zenlemex.core.network.response.ResponseTransformer;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.rx.RxTransformer;

/** The repositories' requests to the app's server: the path's URL, then the answer's data or envelope. */
public final class ApiCalls {
    private ApiCalls() {
    }

    public static Observable<String> get(String path, BaseRequest request) {
        request.url = ApiEndpoints.buildServerUrl(path);
        return NetworkClient.getInstance().get(request);
    }

    public static Observable<String> post(String path, BaseRequest request) {
        request.url = ApiEndpoints.buildServerUrl(path);
        return NetworkClient.getInstance().post(request);
    }

    /** The answer's data, on the main thread, logged under the path. */
    public static <T> Observable<T> data(Observable<String> answer, Class<T> dataClass, String path) {
        return answer.compose(new BaseResponseTransformer<T>(dataClass))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    /** The answer's code and message, on the main thread, logged under the path. */
    public static Observable<Response> envelope(Observable<String> answer, String path) {
        return answer.compose(new ResponseTransformer())
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }
}
