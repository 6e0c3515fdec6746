package tv.zenlemex.core.network.exception;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Turns a request's failure into a NetworkException, which the app's observers report. */
public class ExceptionHandler<T> implements Function<Throwable, ObservableSource<T>> {
    @Override
    public ObservableSource<T> apply(Throwable e) {
        return Observable.error(e instanceof NetworkException ? e : new NetworkException(e));
    }
}
