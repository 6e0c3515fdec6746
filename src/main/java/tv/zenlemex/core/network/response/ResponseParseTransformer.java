/*
 * Only parses; the code is not checked here, and BaseResponseTransformer adds that check by
 * composing ApiTransformer after this.
 */
package tv.zenlemex.core.network.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/** Parses the answer's text into a {@link BaseResponse} whose data is of the given class. */
public class ResponseParseTransformer<T> implements ObservableTransformer<String, BaseResponse<T>> {
    private static final Gson GSON = new Gson();
    private final Class<? extends T> dataClass;

    public ResponseParseTransformer(Class<? extends T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public ObservableSource<BaseResponse<T>> apply(Observable<String> upstream) {
        // The type BaseResponse<dataClass> is built per answer so Gson fills data with that class;
        // text that is not valid JSON ends the stream with Gson's error.
        return upstream.map(json -> GSON.fromJson(json, TypeToken.getParameterized(BaseResponse.class, dataClass).getType()));
    }
}
