/*
 * Loads paged voice room lists and paged user lists from the network and exposes them through
 * LiveData. It also wraps the calls to enter, check, create and unbind rooms and relations, and to
 * fetch room statistics. Every request adds its disposable to one CompositeDisposable when
 * subscribed, and onCleared clears it. The three paging loaders share one pageIndex, so calling
 * one loader shifts the page the next loader asks for. A response for page 0 replaces its list,
 * and a later page appends only entries whose key is not already present.
 */
package com.zenlemex.chatapp.voiceroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.api.NetConstants
import com.gj.basemodule.observer.NetworkErrorObserver
import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.BaseRepository
import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.repository.VoiceRoomRepository
import com.zenlemex.chatapp.voiceroom.bean.CpUserInfoBean
import com.zenlemex.chatapp.voiceroom.bean.VRBestieListBean
import com.zenlemex.chatapp.voiceroom.bean.VRCheckBean
import com.zenlemex.chatapp.voiceroom.bean.VRInfo
import com.zenlemex.chatapp.voiceroom.bean.VRListBean
import com.zenlemex.chatapp.voiceroom.bean.VRListResponse
import com.zenlemex.chatapp.voiceroom.bean.VRResultBean
import com.zenlemex.login.model.PopupDataModel
import io.reactivex.disposables.CompositeDisposable
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.request.BaseRequest
import java.io.File
import org.json.JSONObject

class VoiceRoomListViewModel : ViewModel() {
    /**
     * Shared by getRoomList, getZhiYouList and getRelationList. A refresh sets it to 0 and any
     * other call adds 1 before the request is sent. For example, refresh the rooms (page 0), then
     * load more relations: the relation request goes out for page 1.
     */
    private var pageIndex = 0

    /**
     * Guards enterRoom against overlapping calls. It is set before the request and cleared in
     * onNext and onApiFailed.
     */
    var isEnterRoom = false

    private val disposables = CompositeDisposable()

    private val voiceRoomListMutable = MutableLiveData<List<VRListBean>>()
    val voiceRoomList: LiveData<List<VRListBean>> = voiceRoomListMutable

    private val relationListMutable = MutableLiveData<List<CpUserInfoBean>>()
    val relationList: LiveData<List<CpUserInfoBean>> = relationListMutable

    private val zhiYouListMutable = MutableLiveData<List<CpUserInfoBean>>()
    val zhiYouList: LiveData<List<CpUserInfoBean>> = zhiYouListMutable

    /**
     * Set to the inverse of hasMore from each room list response. Only getRoomList writes it.
     */
    val isLoadMoreFinished = MutableLiveData<Boolean>()

    private val apiExceptionMutable = MutableLiveData<ApiException>()
    val apiException: LiveData<ApiException> = apiExceptionMutable

    private var loadingMutable = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loadingMutable

    /**
     * Replaced by the showNumType of every room list response.
     */
    var showNumType = 2

    val vrResult = MutableLiveData<VRResultBean>()

    val popupData = MutableLiveData<List<PopupDataModel>>()

    /**
     * The page number is captured in requestPage before the request is sent. The response then
     * decides between replace and append by its own page, even if pageIndex moves while the
     * request is in flight.
     */
    fun getRoomList(type: Int, isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 0
        } else {
            pageIndex += 1
        }
        val requestPage = pageIndex
        VoiceRoomRepository.getVRList(requestPage, type)
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRListResponse>() {
                    override fun onNext(data: VRListResponse) {
                        isLoadMoreFinished.value = !data.hasMore
                        showNumType = data.showNumType
                        // The page the request was sent for decides: page 0 replaces the list and
                        // any later page appends.
                        if (requestPage == 0) {
                            voiceRoomListMutable.value = data.list
                        } else {
                            // Appends in place to the list already held, then sets the same list
                            // again so observers are notified. This relies on a page-0 response
                            // having set a value first.
                            val list = voiceRoomListMutable.value as MutableList<VRListBean>
                            val repeat = data.list

                            if (repeat.isNotEmpty()) {
                                // Keeps only incoming rooms whose id is absent. With current ids
                                // [1,2,3] and page ids [3,4], only 4 is appended.
                                val newList = repeat.filter { newBean -> list.none {  it.id == newBean.id } }
                                if (newList.isNotEmpty()) {
                                    list.addAll(newList)
                                }
                            }
                            voiceRoomListMutable.value = list
                        }
                        popupData.value = data.popupList
                    }
                })
    }

    /**
     * Returns at once while an earlier enter is in flight, so the second caller's callback is
     * never invoked.
     */
    fun enterRoom(logId: String, callback: (Boolean, VRInfo?) -> Unit) {
        if (isEnterRoom) {
            return
        }
        isEnterRoom = true

        VoiceRoomRepository.enterVR(logId)
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRInfo>() {
                    override fun onNext(info: VRInfo) {
                        callback(true, info)
                        isEnterRoom = false
                    }

                    // Reports failure to the caller and frees the guard, then lets the base
                    // observer's handling decide the return value.
                    override fun onApiFailed(e: ApiException): Boolean {
                        callback(false, null)
                        isEnterRoom = false
                        return super.onApiFailed(e)
                    }
                })
    }

    fun canCreateRoom(callback: (Boolean, VRCheckBean?) -> Unit) {
        VoiceRoomRepository.canCreateVR()
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRCheckBean>() {
                    override fun onNext(bean: VRCheckBean) {
                        callback(true, bean)
                    }

                    // The callback always receives false before the code is examined. Code 60009
                    // is published to apiException and returns false. Code 60006 returns true,
                    // after trying to enter the room given in the error data. Every other code
                    // falls through to the base handling.
                    override fun onApiFailed(e: ApiException): Boolean {
                        callback(false, null)
                        if (e.code == 60009) {
                            apiExceptionMutable.value = e
                            return false
                        } else if (e.code == 60006) {
                            // 后端返回房间号当前房间ID
                            e.data?.let {
                                // Any data that is not a JSONObject, or has a null or empty logId,
                                // ends the handling with true and enters no room.
                                if (it !is JSONObject) {
                                    return true
                                }
                                try {
                                    val logId = it.getString("logId")
                                    if (logId.isNullOrEmpty()) {
                                        return true
                                    }
                                    // The result of this automatic enter is ignored. It is also
                                    // skipped if isEnterRoom is already set.
                                    enterRoom(logId) { _, _ ->
                                        // do nothing
                                    }
                                } catch (e: Exception) {
                                    Logger.error("VoiceRoomListViewModel", "enterRoom error  logId 解析失败", true)
                                    e.printStackTrace()
                                }

                            }
                            return true
                        }
                        return super.onApiFailed(e)
                    }
                })
    }

    /**
     * isLoading is raised before the request and lowered on success or API failure. Note that
     * createVR takes theme before scene, unlike this method's parameter order.
     */
    fun createRoom(cover: File?, name: String, scene: Int = 0, theme: String = "0", block: (Boolean) -> Unit) {
        loadingMutable.value = true
        VoiceRoomRepository
                .createVR(cover, name, theme, scene)
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<Any>() {
                    override fun onNext(t: Any) {
                        loadingMutable.value = false
                        block(true)
                    }

                    override fun onApiFailed(e: ApiException): Boolean {
                        loadingMutable.value = false
                        block(false)
                        return super.onApiFailed(e)
                    }
                })
    }

    fun getVRResult(logId: String) {
        // The anonymous BaseRequest carries logId as its only serialized field. The result goes to
        // vrResult, and no failure is reported by this method.
        BaseRepository().networkRespToObservable("/vocalRoom/statistics", RequestMethod.GET, VRResultBean::class.java) {
            object : BaseRequest() { @SerializedName("logId") val id = logId }
        }
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRResultBean>() {
                    override fun onNext(bean: VRResultBean) {
                        vrResult.value = bean
                    }
                })
    }

    /**
     * Pages through the user list for uid using the shared pageIndex, so the page it sends depends
     * on earlier calls to the other loaders.
     */
    fun getZhiYouList(isRefresh: Boolean, uid: String) {
        if (isRefresh) {
            pageIndex = 0
        } else {
            pageIndex += 1
        }
        val requestPage = pageIndex

        BaseRepository().networkRespToObservable(NetConstants.VR_GET_BESTIE_LIST, RequestMethod.GET, VRBestieListBean::class.java) {
            // Both page and uid are sent as strings.
            object : BaseRequest() { @SerializedName("page") val page = requestPage.toString(); @SerializedName("uid") val id = uid }
        }
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRBestieListBean>() {
                    override fun onNext(data: VRBestieListBean) {
                        if (requestPage == 0) {
                            zhiYouListMutable.value = data.list

                        } else {
                            // Appends in place to the list set by an earlier page-0 response,
                            // deduplicated by uid rather than by id.
                            val dataList = zhiYouListMutable.value as MutableList<CpUserInfoBean>
                            var newList = data.list
                            if (newList.isNotEmpty()) {

                                //过滤重复
                                newList = newList.filter { newBean -> dataList.none {  it.uid == newBean.uid } }
                                if (newList.isNotEmpty()) {
                                    dataList.addAll(newList)
                                }
                            }
                            zhiYouListMutable.value = dataList
                        }
                    }
                })
    }


    /**
     * Type 0 selects the relation list endpoint and any other value selects the request list. The
     * type is also sent as a parameter.
     */
    fun getRelationList(type: Int = 0, isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 0
        } else {
            pageIndex += 1
        }
        val requestPage = pageIndex
        var url=if (type == 0) NetConstants.VR_GET_RELATION_LIST else NetConstants.VR_GET_RELATION_REQUEST_LIST

        BaseRepository().networkRespToObservable(url, RequestMethod.GET, VRBestieListBean::class.java) {
            object : BaseRequest() { @SerializedName("page") val page = requestPage.toString(); @SerializedName("type") val t = type.toString() }
        }
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRBestieListBean>() {
                    override fun onNext(data: VRBestieListBean) {
                        if (requestPage == 0) {
                            relationListMutable.value = data.list

                        } else {
                            // Same append rule as getZhiYouList: new entries whose uid is already
                            // in the list are dropped. The same list is then set again to notify
                            // observers.
                            val dataList = relationListMutable.value as MutableList<CpUserInfoBean>
                            var newList = data.list
                            if (newList.isNotEmpty()) {

                                //过滤重复
                                newList = newList.filter { newBean -> dataList.none {  it.uid == newBean.uid } }
                                if (newList.isNotEmpty()) {
                                    dataList.addAll(newList)
                                }
                            }
                            relationListMutable.value = dataList
                        }
                    }
                })
    }

    /**
     * Unlike the other loaders, this uses networkToObservable with no response class, so only
     * success or API failure reaches the block.
     */
    fun unbindRelation(relationId: String,block: (Boolean) -> Unit) {

        BaseRepository().networkToObservable(NetConstants.VR_UNBIND_RELATION, RequestMethod.POST) {
            object : BaseRequest() { @SerializedName("relationId") val id = relationId }
        }
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<Any>() {
                    override fun onNext(t: Any) {
                        block(true)
                    }

                    override fun onApiFailed(e: ApiException): Boolean {
                        block(false)
                        return super.onApiFailed(e)
                    }
                })

    }

    /**
     * Clearing the disposables stops pending requests. After this, none of their callbacks or
     * LiveData updates run.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
