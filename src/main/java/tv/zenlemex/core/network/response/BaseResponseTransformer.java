package tv.zenlemex.core.network.response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import tv.zenlemex.core.rx.ApiTransformer;

/** Parses the answer with data of the given class and passes it on when its code is 0. */
public class BaseResponseTransformer<T> implements ObservableTransformer<String, BaseResponse<T>> {
    private final Class<? extends T> dataClass;

    public BaseResponseTransformer(Class<? extends T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public ObservableSource<BaseResponse<T>> apply(Observable<String> upstream) {
        return upstream.compose(new ResponseParseTransformer<T>(dataClass)).compose(new ApiTransformer<>());
    }
}
