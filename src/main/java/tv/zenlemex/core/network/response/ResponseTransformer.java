package tv.zenlemex.core.network.response;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import tv.zenlemex.core.rx.ApiTransformer;

/** Parses the answer's envelope and passes it on when its code is 0. */
public class ResponseTransformer implements ObservableTransformer<String, Response> {
    private static final Gson GSON = new Gson();

    @Override
    public ObservableSource<Response> apply(Observable<String> upstream) {
        return upstream.map(json -> ApiTransformer.check(GSON.fromJson(json, Response.class)));
    }
}
