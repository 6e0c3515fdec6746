/*
 * Builds Rx request pipelines that share one flow. The request is created when the stream is
 * subscribed, and its URL is filled from urlPath if it is blank. It is sent as POST or GET through
 * the NetworkClient singleton, then passed through a response transformer, the shared
 * RxTransformer, and logging tagged with urlPath. The three methods differ only in how they unwrap
 * the response: the list inside a paged response, the inner data, or the whole Response object.
 */
package com.zenlemex.chatapp

import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.api.RxLogger
import io.reactivex.Observable
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.BaseResponseTransformer
import tv.zenlemex.core.network.response.PagerResponseTransformer
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.network.response.ResponseTransformer
import tv.zenlemex.core.rx.RxTransformer
import java.util.concurrent.Callable

/**
 *
 * Repository 基类
 */
open class BaseRepository {

    /**
     * 普通请求, 返回内层 PagerResponse<T> 中 list
     * @param method 请求方式, 为 RequestMethod.POST 时发 POST 请求
     * @param createReq 请求参数
     * @return 列表数据
     */
    fun <T> networkPagerRespToObservable(
        urlPath:String,
        method: RequestMethod,
        dataClazz: Class<out T>,
        createReq: () -> BaseRequest
    ): Observable<List<T>> {
        // Because fromCallable delays createReq until subscription, each subscription builds a new
        // request, and an exception thrown by createReq arrives as onError rather than being
        // thrown to the caller.
        return Observable.fromCallable(Callable {
            createReq().also {
                // A URL already set by createReq is kept, and only a null or empty URL is replaced
                // by ApiEndpoints.buildServerUrl(urlPath).
                if (it.url.isNullOrEmpty()) {
                    it.url = ApiEndpoints.buildServerUrl(urlPath)
                }
            }
        }).flatMap {
            // Any method value other than RequestMethod.POST is sent as GET.
            if (method == RequestMethod.POST) {
                NetworkClient.getInstance().post(it)
            } else {
                // The inner Observable returned here is flattened, so its emissions and errors
                // pass on to the transformer below.
                NetworkClient.getInstance().get(it)
            }

        }.compose(PagerResponseTransformer(dataClazz))
            .map { it.list }
            .compose(RxTransformer())
            .doOnEach(RxLogger(urlPath))
    }

    /**
     * 普通请求
     * @param method 请求方式, 为 RequestMethod.POST 时发 POST 请求
     * @param createReq 请求参数
     * @return BaseResponse<T> 中的数据
     */
    fun <T> networkRespToObservable(
        urlPath:String,
        method: RequestMethod,
        dataClazz: Class<out T>,
        createReq: () -> BaseRequest
    ): Observable<T> {
        // Builds and sends the request exactly like the paged variant, but BaseResponseTransformer
        // and it.data unwrap a single object instead of a list.
        return Observable.fromCallable(Callable {
            createReq().also {
                if (it.url.isNullOrEmpty()) {
                    it.url = ApiEndpoints.buildServerUrl(urlPath)
                }
            }
        }).flatMap {
            if (method == RequestMethod.POST) {
                NetworkClient.getInstance().post(it)
            } else {
                NetworkClient.getInstance().get(it)
            }
        }.compose(BaseResponseTransformer(dataClazz))
            .map { it.data }
            .compose(RxTransformer())
            .doOnEach(RxLogger(urlPath))
    }


    /**
     * 普通请求, 返回 Response 对象
     * @param method 请求方式, 为 RequestMethod.POST 时发 POST 请求
     * @param createReq 请求参数
     * @return Response
     */
    fun networkToObservable(
        urlPath:String,
        method: RequestMethod,
        createReq: () -> BaseRequest
    ): Observable<Response> {
        // Nothing is mapped after ResponseTransformer, so callers receive the whole Response and
        // must read its fields themselves.
        return Observable.fromCallable(Callable {
            createReq().also {
                if (it.url.isNullOrEmpty()) {
                    it.url = ApiEndpoints.buildServerUrl(urlPath)
                }
            }
        }).flatMap {
            if (method == RequestMethod.POST) {
                NetworkClient.getInstance().post(it)
            } else {
                NetworkClient.getInstance().get(it)
            }
        }.compose(ResponseTransformer())
            .compose(RxTransformer())
            .doOnEach(RxLogger(urlPath))
    }

}
