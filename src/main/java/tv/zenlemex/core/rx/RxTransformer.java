package tv.zenlemex.core.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.network.exception.NetworkException;

/**
 * Runs a request on the I/O threads and delivers its result on the main thread; any error reaches
 * the observer as a {@link NetworkException} around its cause.
 */
public class RxTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .onErrorResumeNext((Throwable e) -> Observable.error(e instanceof NetworkException ? e : new NetworkException(e)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
