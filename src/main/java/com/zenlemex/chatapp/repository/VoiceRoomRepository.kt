/*
 * Exposes voice room server calls as RxJava Observables, and every call is built on the same
 * pipeline. A callable builds the request lazily at subscription, and flatMap hands it to a
 * request mapper. ResponseParseTransformer then parses the reply into the given bean class.
 * ApiTransformer and a response mapper reduce that to the bean, RxTransformer is composed in, and
 * RxLogger logs each notification under the endpoint path. The object holds no state, and each
 * call returns a new cold Observable.
 */
package com.zenlemex.chatapp.repository

import com.gj.basemodule.api.RxLogger
import com.zenlemex.chatapp.voiceroom.bean.VRCheckBean
import com.zenlemex.chatapp.voiceroom.bean.VRInfo
import com.zenlemex.chatapp.voiceroom.bean.VRListResponse
import com.zenlemex.chatapp.voiceroom.bean.VRUpdateBGBean
import com.zenlemex.chatapp.voiceroom.bean.VRUserListBean
import io.reactivex.Observable
import tv.zenlemex.core.network.response.ResponseParseTransformer
import tv.zenlemex.core.rx.ApiTransformer
import tv.zenlemex.core.rx.RxTransformer
import java.io.File

object VoiceRoomRepository {

    fun getVRList(page:Int,type:Int): Observable<VRListResponse> {
        // Because fromCallable runs the callable once per subscription, subscribing twice builds
        // two separate requests.
        return Observable.fromCallable(ListRequestCallable(page, type))
                .flatMap(ListRequestMapper)
                .compose(ResponseParseTransformer(VRListResponse::class.java))
                .compose(ApiTransformer<VRListResponse>())
                .map(ListResponseMapper)
                .compose(RxTransformer())
                .doOnEach(RxLogger("/vocalRoom/list"))
    }

    fun enterVR(logId:String):Observable<VRInfo>{
        return Observable.fromCallable(EnterRequestCallable(logId))
                .flatMap(EnterRequestMapper)
                .compose(ResponseParseTransformer(VRInfo::class.java))
                .compose(ApiTransformer<VRInfo>())
                .map(EnterResponseMapper)
                .compose(RxTransformer())
                .doOnEach(RxLogger("/vocalRoom/enter"))
    }

    fun canCreateVR():Observable<VRCheckBean>{
        return Observable.fromCallable(CanCreateRequestCallable())
                .flatMap(CanCreateRequestMapper)
                .compose(ResponseParseTransformer(VRCheckBean::class.java))
                .compose(ApiTransformer<VRCheckBean>())
                .map(CanCreateResponseMapper)
                .compose(RxTransformer())
                .doOnEach(RxLogger("/vocalRoom/canCreate"))
    }

    /**
     * Cover may be null, in which case no cover is set. Scene defaults to 0 and reaches the
     * request as its closeVoiceRoom value.
     */
    fun createVR(cover:File?,name:String,theme:String,scene: Int = 0):Observable<VRInfo>{
        return Observable.fromCallable(CreateRequestCallable(cover, name, theme, scene))
                .flatMap(CreateRequestMapper)
                .compose(ResponseParseTransformer(VRInfo::class.java))
                .compose(ApiTransformer<VRInfo>())
                .map(CreateResponseMapper)
                .compose(RxTransformer())
                .doOnEach(RxLogger("/vocalRoom/create"))
    }

    fun getVRUserList(type:Int,page:Int,roomId:String,logId:String):Observable<VRUserListBean>{
        var apiPath = "/vocalRoom/onlineUsers"
        // Type 1, and any unlisted value such as 5, uses onlineUsers. For example, type 6 selects
        // "/vocalRoom/applyMicList".
        apiPath = when(type){
            1 -> "/vocalRoom/onlineUsers"
            2 -> "/vocalRoom/micList"
            3 -> "/vocalRoom/adminList"
            4 -> "/vocalRoom/blackList"
            6 -> "/vocalRoom/applyMicList"
            7 -> "/vocalRoom/applyMicInfo"
            else -> apiPath
        }

        return Observable.fromCallable(UserListRequestCallable(apiPath, page, roomId, logId))
                .flatMap(UserListRequestMapper)
                .compose(ResponseParseTransformer(VRUserListBean::class.java))
                .compose(ApiTransformer<VRUserListBean>())
                .map(UserListResponseMapper)
                .compose(RxTransformer())
                .doOnEach(RxLogger(apiPath))
    }

    fun updateVRBG(background:File):Observable<VRUpdateBGBean>{
        // The room id comes from the current room when the callable runs at subscription, not when
        // updateVRBG is called.
        return Observable.fromCallable(UpdateBgRequestCallable(background))
                .flatMap(UpdateBgRequestMapper)
                .compose(ResponseParseTransformer(VRUpdateBGBean::class.java))
                .compose(ApiTransformer<VRUpdateBGBean>())
                .map(UpdateBgResponseMapper)
                .compose(RxTransformer())
                .doOnEach(RxLogger("/vocalRoom/updateBg"))
    }
}
