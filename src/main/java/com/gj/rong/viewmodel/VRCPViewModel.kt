package com.gj.rong.viewmodel

import androidx.lifecycle.ViewModel
import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.model.RelationCardBean
import com.google.gson.annotations.SerializedName
import io.reactivex.disposables.CompositeDisposable
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.BaseResponse
import tv.zenlemex.core.network.response.BaseResponseTransformer
import tv.zenlemex.core.rx.RxTransformer

/**
 * The relations between two users in voice rooms (type 0 playmates, 1 CP, 2 close friends): the
 * card of a relation or of the token gift that starts one, and sending that gift. Each callback
 * gets true with the data, or false (and null) when the server refused.
 */
class VRCPViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /** The two users and the token gift that would make the other user a relation of this type. */
    fun getVRCPInfo(type: Int, toUid: String, logId: String, block: (Boolean, RelationCardBean?) -> Unit) {
        card(RelationRequest(ApiEndpoints.vocalRoomRelationCardPath, type, toUid, logId, null), block)
    }

    /** The relation relationId with its two users, to dissolve it. */
    fun loadRelation(type: Int, relationId: String, block: (Boolean, RelationCardBean?) -> Unit) {
        card(RelationRequest(ApiEndpoints.vocalRoomRelationCardPath, type, null, null, relationId), block)
    }

    /** Sends the token gift that asks the other user to become a relation of this type. */
    fun sendRelationRequest(type: Int, toUid: String, logId: String, block: (Boolean, Any?) -> Unit) {
        val request = RelationRequest(ApiEndpoints.vocalRoomAddFriendPath, type, toUid, logId, null)
        NetworkClient.getInstance().post(request)
            .compose(BaseResponseTransformer(Any::class.java))
            .compose(RxTransformer())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(callback(block))
    }

    private fun card(request: RelationRequest, block: (Boolean, RelationCardBean?) -> Unit) {
        NetworkClient.getInstance().get(request)
            .compose(BaseResponseTransformer(RelationCardBean::class.java))
            .compose(RxTransformer())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(callback(block))
    }

    private fun <T> callback(block: (Boolean, T?) -> Unit) = object : NetworkErrorObserver<BaseResponse<T>>() {
        override fun onNext(response: BaseResponse<T>) {
            block(true, response.data)
        }

        override fun onApiFailed(e: ApiException): Boolean {
            block(false, null)
            return true
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    private class RelationRequest(
        path: String,
        @SerializedName("type") val type: Int,
        @SerializedName("toUid") val toUid: String?,
        @SerializedName("logId") val logId: String?,
        @SerializedName("relationId") val relationId: String?
    ) : BaseRequest() {
        init {
            url = ApiEndpoints.buildServerUrl(path)
        }
    }
}
