/*
 * Builds the matching requests and turns each one into an Observable of its parsed data. Both
 * methods follow the same chain: set the endpoint URL, send through the shared NetworkClient, and
 * unwrap the response into the bean type with BaseResponseTransformer. The chain then keeps only
 * the data, applies RxTransformer and logs each event under the endpoint path. A single instance
 * is shared through getInstance.
 */
package com.zenlemex.chatapp.match.repository

import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.api.RxLogger
import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.match.model.FemaleGuide
import com.zenlemex.chatapp.match.model.VideoSpeedDatingBean
import io.reactivex.Observable
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.BaseResponseTransformer
import tv.zenlemex.core.rx.RxTransformer

/** The requests of matching (video speed dating); every answer arrives on the main thread. */
class MatchRepository private constructor() {

    companion object {
        private val INSTANCE = MatchRepository()

        @JvmStatic
        fun getInstance(): MatchRepository = INSTANCE
    }

    /**
     * Carries the session and the action in the posted body under their JSON names, next to what
     * BaseRequest already holds.
     */
    private class MatchRequest : BaseRequest() {
        @SerializedName("sessionId")
        var sessionId: String? = null

        @SerializedName("action")
        var action: String? = null
    }

    /** Starts or stops matching, as the bean's action says; the server answers with its session. */
    fun startVideoSpeedDating(bean: VideoSpeedDatingBean): Observable<VideoSpeedDatingBean> {
        val request = MatchRequest()
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.videoMatchPath)
        request.sessionId = bean.sessionId
        // The bean's action decides whether the server starts or stops matching; reset and cancel
        // are what set it.
        request.action = bean.action
        // The answer is a new bean parsed from the server, not the one passed in.
        return NetworkClient.getInstance().post(request)
            .compose(BaseResponseTransformer<VideoSpeedDatingBean>(VideoSpeedDatingBean::class.java))
            .map { it.data }
            .compose(RxTransformer())
            .doOnEach(RxLogger(ApiEndpoints.videoMatchPath))
    }

    /** The female user's tasks and warnings for the speed dating page. */
    fun getFemaleGuide(): Observable<FemaleGuide> {
        val request = BaseRequest()
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.videoMatchFemaleGuidePath)
        // A GET with no body fields, unlike the matching POST.
        return NetworkClient.getInstance().get(request)
            .compose(BaseResponseTransformer<FemaleGuide>(FemaleGuide::class.java))
            .map { it.data }
            .compose(RxTransformer())
            .doOnEach(RxLogger(ApiEndpoints.videoMatchFemaleGuidePath))
    }
}
