/*
 * Gates parsed answers on their code, either as a stream step or as a static check that other
 * transformers call directly.
 */
package tv.zenlemex.core.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.BaseResponse;

/** Passes on answers with code 0; any other code ends the stream with an {@link ApiException}. */
public class ApiTransformer<T> implements ObservableTransformer<BaseResponse<T>, BaseResponse<T>> {

    @Override
    public ObservableSource<BaseResponse<T>> apply(Observable<BaseResponse<T>> upstream) {
        return upstream.map(ApiTransformer::check);
    }

    /**
     * Typed on any Response subclass and returns its argument, so callers keep their type; e.g.
     * code 401 with msg "expired" throws ApiException(401, "expired").
     */
    public static <R extends tv.zenlemex.core.network.response.Response> R check(R response) {
        if (response.code != 0) {
            throw new ApiException(response.code, response.msg);
        }
        return response;
    }
}
