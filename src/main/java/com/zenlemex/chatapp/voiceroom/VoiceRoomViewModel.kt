/*
 * Backs a voice room screen: it keeps the room id, a paged user list and other LiveData the UI
 * observes, and wraps each room action as a server request. Every request follows one path: a
 * repository builds an Rx observable from a path, an HTTP method and a lambda that creates the
 * request body, `doOnSubscribe` registers the subscription in `disposables`, and a
 * `NetworkErrorObserver` gets the outcome. Success handlers publish to LiveData, mutate a
 * `VRUserBean` in place, or invoke a caller-supplied callback. `initData` must run before any call
 * that sends `roomId`, which is otherwise the empty string. The shared `_voiceRoomList` is both
 * loaded page by page and pruned locally by the kick, admin, blacklist and apply handlers.
 */
package com.zenlemex.chatapp.voiceroom

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.lormedex.calridex.ui.dialog.DialogHelper
import com.lormedex.calridex.live.model.LiveGift
import com.lormedex.calridex.live.model.LiveRoomGifts
import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.model.HonorData
import com.gj.basemodule.api.NetConstants
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.event.OnGiftUpdateEvent
import com.gj.rong.event.OnSendPkgGiftEvent
import com.gj.rong.event.VoiceRoomSeatChangeEvent
import com.gj.rong.history.BalanceService
import com.gj.rong.model.KickResponse
import com.gj.rong.model.MfBalanceBean
import com.gj.rong.model.SendRedPackageRequest
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.VRUser
import com.zenlemex.chatapp.BaseRepository
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.google.gson.annotations.SerializedName
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.Response
import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.repository.VoiceRoomRepository
import com.zenlemex.chatapp.voiceroom.bean.SendGiftResponse
import com.zenlemex.chatapp.voiceroom.bean.VRActiveScoreMode
import com.zenlemex.chatapp.voiceroom.bean.VREnterMicResult
import com.zenlemex.chatapp.voiceroom.bean.VRGameCodeBean
import com.zenlemex.chatapp.voiceroom.bean.VRGameData
import com.zenlemex.chatapp.voiceroom.bean.VRHistoryMsgs
import com.zenlemex.chatapp.voiceroom.bean.VRInfo
import com.zenlemex.chatapp.voiceroom.bean.VRInteractData
import com.zenlemex.chatapp.voiceroom.bean.VRUpdateBGBean
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import com.zenlemex.chatapp.voiceroom.bean.VRUserListBean
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.yidui.jiaoyouba.R
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.UiUtils
import java.io.File

/**
 * Gets `disposables` from `BaseViewModel`. Every request here adds its subscription to it through
 * `doOnSubscribe`.
 */
class VoiceRoomViewModel : BaseViewModel() {
    /**
     * Read when each request body is built, so a value set by `initData` applies to all later
     * requests. The calls that use it are `getUserList`, `updateNotice`, `sendMsg` and the admin,
     * blacklist and unban requests.
     */
    var roomId: String = ""
    /**
     * Turns a path, a `RequestMethod` and a request-building lambda into an observable.
     * `networkRespToObservable` takes a class to parse the response into, and
     * `networkToObservable` yields a plain `Response`.
     */
    private val baseRepository = BaseRepository()
    /**
     * Created only the first time a handler meets error code 50203, in `sendGift` or
     * `sendRedPackage`.
     */
    private val rechargeHelper by lazy { RechargeHelper() }
    var atUSer: VRUser? = null
    val clickUserBean = MutableLiveData<VRUserBean>()
    val managerBean = MutableLiveData<VRUserBean>()
    val clickType = MutableLiveData<Int>()
    /**
     * Index of the last page requested by `getUserList`, with 0 as the first page.
     */
    private var page = 0
    /**
     * Set to true after any page arrives with a null or empty list. `approvedApply` reads it to
     * decide whether an emptied list should be reloaded.
     */
    val isLoadMoreFinished = MutableLiveData<Boolean>()
    /**
     * The only writable copy of the user list. The UI observes the read-only `voiceRoomList`
     * below, and every handler in this class writes to this field.
     */
    private val _voiceRoomList = MutableLiveData<List<VRUserBean>>()
    val voiceRoomList: LiveData<List<VRUserBean>> = _voiceRoomList
    /**
     * Filled only by `getUserList` calls with type 7.
     */
    val applyMicPos = MutableLiveData<Int>()
    /**
     * True when the server reports `enterMicMode` 0. Both `getUserList` type 6 and
     * `changeApproveMode` set it with the same mapping, so type 0 means automatic.
     */
    val isAutoMode = MutableLiveData<Boolean>()
    /**
     * Guards `getGiftList` so that only one gift-list request is in flight. Both the success and
     * the error path reset it.
     */
    private var isLoadGiftList = false
    val giftList = MutableLiveData<LiveRoomGifts>()
    /**
     * Public guard for `getBalance`, reset on both success and error.
     */
    var isLoadBalance = false
    /**
     * Written by both `getBalance` and `sendGift`, so it holds whichever balance the server
     * returned most recently.
     */
    val balance = MutableLiveData<String>()
    /**
     * Published by `sendGift` and also stored on `RoomManager`.
     */
    val honorData = MutableLiveData<HonorData>()
    val keyBoardHeight = MutableLiveData<Int>()
    val gameCloseDialog = MutableLiveData<Boolean>()
    val seatChange = MutableLiveData<VoiceRoomSeatChangeEvent>()

    /**
     * Only the room id is taken from `VRInfo`. It must be set before the room-scoped requests
     * below are sent.
     */
    fun initData(vrInfo: VRInfo) {
        roomId = vrInfo.roomId
    }

    fun clearVoiceRoomList() {
        // Publishes an empty list rather than null, so observers see zero entries.
        _voiceRoomList.value = emptyList()
    }

    /**
     * isRefresh resets to page 0; otherwise page is advanced before the request is sent. onNext
     * uses the page the request was sent with to choose between replacing and appending.
     */
    fun getUserList(type: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        // Captured before the async call so that `onNext` compares against the page this request
        // asked for. The field `page` may have moved on if another load started meanwhile.
        val requestPage = page
        // The session id is read from the `RoomManager` singleton at the moment the request is
        // made.
        VoiceRoomRepository.getVRUserList(type, requestPage, roomId, RoomManager.getInstance().sessionId)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRUserListBean>() {
                override fun onNext(data: VRUserListBean) {
                    val list = data.list
                    // A null list counts as the end of paging, the same as an empty one.
                    isLoadMoreFinished.value = list.isNullOrEmpty()
                    // Only types 7 and 6 publish extra fields from the response. Every other type
                    // just fills the list.
                    if (type == 7) {
                        applyMicPos.value = data.micPos
                    } else if (type == 6) {
                        isAutoMode.value = data.enterMicMode == 0
                    }
                    if (requestPage == 0) {
                        // If the first page's list is null, the LiveData holds null. Later appends
                        // treat that as empty through `orEmpty`.
                        _voiceRoomList.value = list
                    } else {
                        // A later page copies the list already held by the LiveData and appends
                        // to the copy.
                        val current = _voiceRoomList.value.orEmpty().toMutableList()
                        // only append users that are not in the list yet
                        val newUsers = list.orEmpty().filter { bean -> current.none { it.uid == bean.uid } }
                        if (newUsers.isNotEmpty()) {
                            current.addAll(newUsers)
                        }
                        // The copy is assigned so that observers are notified of the append.
                        _voiceRoomList.value = current
                    }
                }
            })
    }

    /**
     * Posts the target uid to the follow URL. The callback is only ever invoked with true, from
     * `onNext`; this method never passes false.
     */
    fun follow(userId: String, block: (Boolean) -> Unit) {
        // The body is an anonymous `BaseRequest` subclass whose `@SerializedName` fields set the
        // JSON keys. Every request in this class uses the same pattern.
        baseRepository.networkToObservable(NetConstants.GET_FOLLOW_URL, RequestMethod.POST) { object : BaseRequest() { @SerializedName("uid") val _uid = userId } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block(true)
                }
            })
    }

    /**
     * GET request for one user's room profile. The parsed `VRUserBean` is handed straight to the
     * callback.
     */
    fun userInfo(uid: String, block: (VRUserBean) -> Unit) {
        baseRepository.networkRespToObservable("/vocalRoom/userInfo", RequestMethod.GET, VRUserBean::class.java) { object : BaseRequest() { @SerializedName("uid") val _uid = uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRUserBean>() {
                override fun onNext(t: VRUserBean) {
                    block(t)
                }
            })
    }

    /**
     * Sends no fields beyond the `BaseRequest` base. The callback runs only from `onNext`.
     */
    fun quitRoom(block: () -> Unit) {
        baseRepository.networkToObservable("/vocalRoom/quit", RequestMethod.POST) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    /**
     * `position` defaults to null, so callers may omit it. The `VREnterMicResult` is parsed but
     * only used to trigger the callback.
     */
    fun enterMic(position: Int? = null, block: () -> Unit) {
        baseRepository.networkRespToObservable("/vocalRoom/enterMic", RequestMethod.POST, VREnterMicResult::class.java) { object : BaseRequest() { @SerializedName("position") val _position = position } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VREnterMicResult>() {
                override fun onNext(t: VREnterMicResult) {
                    block()
                }
            })
    }

    fun leaveMic(block: () -> Unit) {
        baseRepository.networkToObservable("/vocalRoom/leaveMic", RequestMethod.POST) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    /**
     * After success, `minus` removes the first list entry equal to `bean`. If the LiveData held
     * null, it stays null.
     */
    fun kickMic(bean: VRUserBean) {
        baseRepository.networkToObservable("/vocalRoom/kickMic", RequestMethod.POST) { object : BaseRequest() { @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(response: Response) {
                    UiUtils.showToast("下麦成功")
                    _voiceRoomList.value = _voiceRoomList.value?.minus(bean)
                }
            })
    }

    /**
     * Does nothing when `RoomManager.mySeat()` is null. Otherwise `close` is true when the current
     * `micStatus` is 0, and the same value is sent and passed to the callback.
     */
    fun changeMic(block: (Boolean) -> Unit) {
        val seat = RoomManager.mySeat() ?: return
        val close = seat.micStatus == 0
        baseRepository.networkToObservable("/vocalRoom/changeMic", RequestMethod.POST) { object : BaseRequest() { @SerializedName("close") val _close = close } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block(close)
                }
            })
    }

    /**
     * The toast text is chosen from `micStatus` before it flips, and then the status toggles 0 to
     * 1 or any other value to 0.
     */
    fun muteMic(bean: VRUserBean) {
        baseRepository.networkToObservable("/vocalRoom/muteMic", RequestMethod.POST) { object : BaseRequest() { @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    UiUtils.showToast(if (bean.micStatus == 0) "禁麦成功" else "恢复成功")
                    bean.micStatus = if (bean.micStatus == 0) 1 else 0
                    // The bean was changed in place, so the same list is reassigned only to notify
                    // observers.
                    _voiceRoomList.value = _voiceRoomList.value
                }
            })
    }

    /**
     * Sends the current `roomId` with the new notice text. The callback runs after success.
     */
    fun updateNotice(notice: String, block: () -> Unit) {
        baseRepository.networkToObservable("/vocalRoom/updateNotice", RequestMethod.POST) { object : BaseRequest() { @SerializedName("roomId") val _roomId = roomId; @SerializedName("notice") val _notice = notice } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    /**
     * Posts the message text for the current room. Nothing is added to any local list here.
     */
    fun sendMsg(string: String, block: () -> Unit) {
        baseRepository.networkToObservable("/vocalRoom/sendMsg", RequestMethod.POST) { object : BaseRequest() { @SerializedName("roomId") val _roomId = roomId; @SerializedName("msg") val _msg = string } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    /**
     * On success, only the bean's `role` changes, to 2. The list is not republished, so observers
     * aren't notified.
     */
    fun addAdmin(bean: VRUserBean) {
        baseRepository.networkToObservable("/vocalRoom/addAdmin", RequestMethod.POST) { object : BaseRequest() { @SerializedName("roomId") val _roomId = roomId; @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    bean.role = 2
                }
            })
    }

    /**
     * On success, sets `role` to 3. When `delete` is true it also removes the bean from the
     * published list before showing the toast.
     */
    fun removeAdmin(bean: VRUserBean, delete: Boolean = false) {
        baseRepository.networkToObservable("/vocalRoom/removeAdmin", RequestMethod.POST) { object : BaseRequest() { @SerializedName("roomId") val _roomId = roomId; @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    bean.role = 3
                    if (delete) {
                        _voiceRoomList.value = _voiceRoomList.value?.minus(bean)
                    }
                    UiUtils.showToast("已取消房管")
                }
            })
    }

    /**
     * The outcome is handled by `AddBlackObserver`, which is given the same bean.
     */
    fun addBlack(bean: VRUserBean) {
        baseRepository.networkToObservable("/vocalRoom/addBlack", RequestMethod.POST) { object : BaseRequest() { @SerializedName("roomId") val _roomId = roomId; @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(AddBlackObserver(bean))
    }

    fun removeBlack(bean: VRUserBean) {
        baseRepository.networkToObservable("/vocalRoom/removeBlack", RequestMethod.POST) { object : BaseRequest() { @SerializedName("roomId") val _roomId = roomId; @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    // The list is pruned before the bean's `blackStatus` is cleared. Because of
                    // this, observers receive the new list while the removed bean still has its
                    // old status.
                    _voiceRoomList.value = _voiceRoomList.value?.minus(bean)
                    bean.blackStatus = 0
                    UiUtils.showToast("移除成功")
                }
            })
    }

    /**
     * The request body comes from `BanMsgRequestCallable`, passed as a method reference. It
     * receives this ViewModel, the bean and `type`, and `BanMsgObserver` handles the result.
     */
    fun banMsg(bean: VRUserBean, type: Int) {
        baseRepository.networkToObservable("/vocalRoom/banMsg", RequestMethod.POST, BanMsgRequestCallable("/vocalRoom/banMsg", this, bean, type)::call)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(BanMsgObserver(bean))
    }

    fun unbanMsg(bean: VRUserBean) {
        baseRepository.networkToObservable("/vocalRoom/unbanMsg", RequestMethod.POST) { object : BaseRequest() { @SerializedName("roomId") val _roomId = roomId; @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    // Only the local bean changes, and the list is not republished.
                    bean.banStatus = 0
                }
            })
    }

    fun getGiftList() {
        // A second call while a request is pending returns at once without a callback. The pending
        // request's result reaches `giftList` for both calls.
        if (isLoadGiftList) return
        isLoadGiftList = true
        baseRepository.networkRespToObservable("/vocalRoom/giftList", RequestMethod.GET, LiveRoomGifts::class.java) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<LiveRoomGifts>() {
                override fun onNext(t: LiveRoomGifts) {
                    isLoadGiftList = false
                    giftList.value = t
                }

                override fun onError(e: Throwable) {
                    isLoadGiftList = false
                    super.onError(e)
                }
            })
    }

    fun sendGift(gift: LiveGift, num: Int, toUids: String) {
        baseRepository.networkRespToObservable("/vocalRoom/sendGift", RequestMethod.POST, SendGiftResponse::class.java) { object : BaseRequest() { @SerializedName("toUids") val _toUids = toUids; @SerializedName("num") val _num = num; @SerializedName("giftId") val _giftId = gift.id } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<SendGiftResponse>() {
                override fun onNext(t: SendGiftResponse) {
                    // The response balance replaces whatever `getBalance` last published.
                    balance.value = t.balance
                    // Only gifts with a package item set id post `OnSendPkgGiftEvent`, carrying
                    // the package count from the response.
                    if (!gift.pkgItemsetId.isNullOrEmpty()) {
                        EventBus.getDefault().post(OnSendPkgGiftEvent(gift.pkgItemsetId, t.pkgNum))
                    }
                    // honorData is kept on RoomManager as well as published here.
                    RoomManager.getInstance().honorData = t.honorData
                    honorData.value = t.honorData
                    // When the response has no `sendTimes`, the gift is left unchanged and no
                    // update event is posted.
                    if (t.sendTimes != null) {
                        gift.sendTimes = t.sendTimes
                        EventBus.getDefault().post(OnGiftUpdateEvent(gift))
                    }
                }

                // Code 50203 opens the recharge dialog and returns false instead of deferring to
                // the default handling. Every other code goes to `super`.
                override fun onApiFailed(e: ApiException?): Boolean {
                    // not enough balance
                    if (e != null && e.code == 50203) {
                        rechargeHelper.showRechargeDialog()
                        return false
                    }
                    return super.onApiFailed(e)
                }
            })
    }

    fun getBalance() {
        if (isLoadBalance) return
        isLoadBalance = true
        // Goes through `BalanceService` rather than `baseRepository`. Its result only updates
        // `balance`.
        BalanceService.getInstance().getBalance(0)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<MfBalanceBean>() {
                override fun onNext(mfBalanceBean: MfBalanceBean) {
                    balance.value = mfBalanceBean.balance
                    isLoadBalance = false
                }

                override fun onError(e: Throwable) {
                    isLoadBalance = false
                    super.onError(e)
                }
            })
    }

    /**
     * The parsed `KickResponse` is ignored, and no local list or bean is changed.
     */
    fun kickUser(bean: VRUserBean) {
        baseRepository.networkRespToObservable("/vocalRoom/kickUser", RequestMethod.POST, KickResponse::class.java) { object : BaseRequest() { @SerializedName("uid") val _uid = bean.uid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<KickResponse>() {
                override fun onNext(t: KickResponse) {
                }
            })
    }

    fun changeApproveMode(type: Int, block: (Int) -> Unit) {
        // `SwitchEnterMicModeRequestCallable` builds the body from the path, this ViewModel and
        // `type`.
        baseRepository.networkToObservable("/vocalRoom/switchEnterMicMode", RequestMethod.POST, SwitchEnterMicModeRequestCallable("/vocalRoom/switchEnterMicMode", this, type)::call)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    // `type` 0 marks auto mode and picks the automatic-approval toast. Any other
                    // value marks manual.
                    isAutoMode.value = type == 0
                    UiUtils.showToast(if (type == 0) "上麦申请已变更为自动通过" else "上麦申请已变更为人工通过")
                    block(type)
                }
            })
    }

    fun approvedApply(bean: VRUserBean, approved: Boolean) {
        // `ApplyMicRequestCallable` carries the bean and the approve-or-reject choice. Both
        // outcomes share the success handling below.
        baseRepository.networkToObservable("/vocalRoom/processApplyMic", RequestMethod.POST, ApplyMicRequestCallable("/vocalRoom/processApplyMic", bean, approved)::call)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    UiUtils.showToast("操作成功")
                    removeApply()
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    // the apply was already handled
                    if (e != null && e.code == 2100) {
                        removeApply()
                        // The apply is removed locally just as on success. Returning true here,
                        // unlike the false in the other handlers, bypasses `super`.
                        return true
                    }
                    return super.onApiFailed(e)
                }

                // Example: the list holds only x and `isLoadMoreFinished` is false. Approving x
                // empties the list, which triggers `getUserList(6, true)` to reload from page 0.
                // Type 6 is used no matter which type filled the list.
                private fun removeApply() {
                    _voiceRoomList.value = _voiceRoomList.value?.minus(bean)
                    if (isLoadMoreFinished.value != true) {
                        if (_voiceRoomList.value?.size == 0) {
                            getUserList(6, true)
                        }
                    }
                }
            })
    }

    fun cancelMicApply(block: () -> Unit) {
        // `CancelMicApplyObserver` receives the callback and decides when to run it.
        baseRepository.networkToObservable("/vocalRoom/cancelApplyMic", RequestMethod.POST, CancelApplyMicRequestCallable("/vocalRoom/cancelApplyMic")::call)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(CancelMicApplyObserver(block))
    }

    fun vrInteract(bean: VRInteractData) {
        // The whole `VRInteractData` is nested under the `data` key, and `VrInteractObserver`
        // handles the response.
        baseRepository.networkToObservable("/vocalRoom/interact", RequestMethod.POST) { object : BaseRequest() { @SerializedName("data") val _data = bean } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(VrInteractObserver())
    }

    /**
     * Sends only `type`. The callback runs after success, and no local state changes here.
     */
    fun cleanActiveScore(type: Int, block: () -> Unit) {
        baseRepository.networkToObservable("/vocalRoom/clearActiveScore", RequestMethod.POST) { object : BaseRequest() { @SerializedName("type") val _type = type } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    fun switchActiveScoreMode(type: Int, block: () -> Unit) {
        baseRepository.networkToObservable("/vocalRoom/switchScoreMode", RequestMethod.POST) { object : BaseRequest() { @SerializedName("type") val _type = type } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    /**
     * The callback receives true only when the server's mode equals 1. Any other value gives
     * false.
     */
    fun getActiveScoreMode(block: (Boolean) -> Unit) {
        baseRepository.networkRespToObservable("/vocalRoom/getActiveScoreMode", RequestMethod.POST, VRActiveScoreMode::class.java) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRActiveScoreMode>() {
                override fun onNext(t: VRActiveScoreMode) {
                    block(t.mode == 1)
                }
            })
    }

    fun vrHistoryMsg() {
        // `RoomManager.needHistoryMsg` is cleared before the request is sent. A second call
        // returns at once until something sets the flag again, and the fetched list is not used
        // here.
        if (!RoomManager.needHistoryMsg) {
            return
        }
        RoomManager.needHistoryMsg = false
        baseRepository.networkPagerRespToObservable("/vocalRoom/historyMsg", RequestMethod.POST, VRHistoryMsgs::class.java) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<List<VRHistoryMsgs>>() {
                override fun onNext(t: List<VRHistoryMsgs>) {
                }
            })
    }

    fun cleanScreen(block: () -> Unit) {
        // Uses GET with an empty request. The callback runs after success.
        baseRepository.networkToObservable("/vocalRoom/clearScreen", RequestMethod.GET) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    fun updateVRBG(background: File, block: (VRUpdateBGBean) -> Unit) {
        // The background upload goes through `VoiceRoomRepository`, not `baseRepository`. The
        // parsed result is passed to the callback.
        VoiceRoomRepository.updateVRBG(background)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRUpdateBGBean>() {
                override fun onNext(t: VRUpdateBGBean) {
                    block(t)
                }
            })
    }

    fun sendRedPackage(
        context: Context,
        request: SendRedPackageRequest,
        block: (RedPackageInfo) -> Unit
    ) {
        // The whole `SendRedPackageRequest` is nested under the `request` key. `context` is used
        // only for the tip dialog.
        baseRepository.networkRespToObservable("/vocalRoom/sendRedPackage", RequestMethod.POST, RedPackageInfo::class.java) { object : BaseRequest() { @SerializedName("request") val _request = request } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<RedPackageInfo>() {
                override fun onNext(info: RedPackageInfo) {
                    block(info)
                    // The callback runs before the success toast.
                    UiUtils.showToastRes(R.string.send_redpackage_success)
                }

                // Code 50203 opens the recharge dialog and code 60003 opens the tip dialog, each
                // returning false. Other codes fall through to `super`.
                override fun onApiFailed(e: ApiException): Boolean {
                    if (e.code == 50203) {
                        rechargeHelper.showRechargeDialog()
                        return false
                    }
                    if (e.code == 60003) {
                        DialogHelper.showTipDialog(context)
                        return false
                    }
                    return super.onApiFailed(e)
                }
            })
    }

    /**
     * The callback gets exactly one non-null argument on these two paths: the package info on
     * success, or the exception on an API failure. Failures that don't reach `onApiFailed` never
     * invoke it.
     */
    fun openRedPackage(id: String, block: (RedPackageInfo?, ApiException?) -> Unit) {
        baseRepository.networkRespToObservable("/vocalRoom/openRedPackage", RequestMethod.POST, RedPackageInfo::class.java) { object : BaseRequest() { @SerializedName("id") val _id = id } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<RedPackageInfo>() {
                override fun onNext(t: RedPackageInfo) {
                    block(t, null)
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    block(null, e)
                    // The caller's callback runs first, and the default failure handling still
                    // runs afterwards.
                    return super.onApiFailed(e)
                }
            })
    }

    fun finishTask(toUid: String, block: () -> Unit) {
        // Sends only the target uid. The callback runs after success.
        baseRepository.networkToObservable("/vocalRoom/finishSameRoomTask", RequestMethod.POST) { object : BaseRequest() { @SerializedName("toUid") val _toUid = toUid } }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    block()
                }
            })
    }

    fun launchGame(gameData: VRGameData?) {
        // A null `gameData` sends nothing. A non-null one is not included in the request body.
        if (gameData != null) {
            baseRepository.networkToObservable("/vocalRoom/startGame", RequestMethod.POST) { BaseRequest() }
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(t: Response) {
                    }
                })
        }
    }

    fun closeGame(gameData: VRGameData?) {
        // The request is sent whether or not `gameData` is null, and the response is ignored.
        baseRepository.networkToObservable("/vocalRoom/closeGame ", RequestMethod.POST) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                }
            })
    }

    fun getGameCode(gameData: VRGameData, block: (VRGameCodeBean) -> Unit) {
        // `gameData` is not sent. The parsed `VRGameCodeBean` goes to the callback.
        baseRepository.networkRespToObservable("/vocalRoom/getLukCode", RequestMethod.POST, VRGameCodeBean::class.java) { BaseRequest() }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRGameCodeBean>() {
                override fun onNext(t: VRGameCodeBean) {
                    block(t)
                }
            })
    }
}
