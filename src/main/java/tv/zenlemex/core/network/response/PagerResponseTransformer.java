/*
 * Parses the whole answer into a BaseResponse of PagerResponse of the item class, checks its code,
 * and emits only the page.
 */
package tv.zenlemex.core.network.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import tv.zenlemex.core.rx.ApiTransformer;

/** Parses an answer whose data is a page of items of the given class and passes the page on. */
public class PagerResponseTransformer<T> implements ObservableTransformer<String, PagerResponse<T>> {
    private static final Gson GSON = new Gson();
    private final Class<? extends T> itemClass;

    public PagerResponseTransformer(Class<? extends T> itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    public ObservableSource<PagerResponse<T>> apply(Observable<String> upstream) {
        return upstream.map(json -> {
            // The nested type is built at runtime because generics are erased; without it Gson
            // would fill list with maps instead of items.
            BaseResponse<PagerResponse<T>> response = GSON.fromJson(json, TypeToken.getParameterized(BaseResponse.class,
                    TypeToken.getParameterized(PagerResponse.class, itemClass).getType()).getType());
            // A code other than 0 throws ApiException, ending the stream; on 0 the envelope is
            // dropped.
            return ApiTransformer.check(response).data;
        });
    }
}
