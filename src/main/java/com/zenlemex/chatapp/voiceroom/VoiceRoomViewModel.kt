package com.zenlemex.chatapp.voiceroom

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.lormedex.calridex.ui.dialog.DialogHelper
import com.lormedex.calridex.live.model.LiveGift
import com.lormedex.calridex.live.model.LiveRoomGifts
import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.model.HonorData
import com.gj.basemodule.network.NetConstants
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
import tv.zenlemex.core.network.response.BaseResponse
import tv.zenlemex.core.util.UiUtils
import java.io.File

/**
 * Each request registers its subscription in disposables. LiveData fields are assigned from onNext
 * callbacks.
 */
class VoiceRoomViewModel : BaseViewModel() {
    var roomId: String = ""
    private val baseRepository = BaseRepository()
    private val rechargeHelper by lazy { RechargeHelper() }
    var atUSer: VRUser? = null
    val clickUserBean = MutableLiveData<VRUserBean>()
    val managerBean = MutableLiveData<VRUserBean>()
    val clickType = MutableLiveData<Int>()
    /**
     * This is a zero-based page index shared by all list types requested through getUserList.
     */
    private var page = 0
    val isLoadMoreFinished = MutableLiveData<Boolean>()
    private val _voiceRoomList = MutableLiveData<List<VRUserBean>>()
    val voiceRoomList: LiveData<List<VRUserBean>> = _voiceRoomList
    val applyMicPos = MutableLiveData<Int>()
    val isAutoMode = MutableLiveData<Boolean>()
    private var isLoadGiftList = false
    val giftList = MutableLiveData<LiveRoomGifts>()
    var isLoadBalance = false
    val balance = MutableLiveData<String>()
    val honorData = MutableLiveData<HonorData>()
    val keyBoardHeight = MutableLiveData<Int>()
    val gameCloseDialog = MutableLiveData<Boolean>()
    val seatChange = MutableLiveData<VoiceRoomSeatChangeEvent>()

    /**
     * Every request that sends roomId uses the value set here.
     */
    fun initData(vrInfo: VRInfo) {
        roomId = vrInfo.roomId
    }

    fun clearVoiceRoomList() {
        _voiceRoomList.value = emptyList()
    }

    /**
     * isRefresh resets to page 0; otherwise page is advanced before the request is sent. onNext
     * reads page at response time to choose between replacing and appending.
     */
    fun getUserList(type: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        VoiceRoomRepository.getVRUserList(type, page, roomId, VoiceRoomManager.getInstance().sessionId)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRUserListBean>() {
                override fun onNext(data: VRUserListBean) {
                    val list = data.list
                    // An empty or null page marks the list as fully loaded.
                    isLoadMoreFinished.value = list.isNullOrEmpty()
                    // Only type 7 responses update applyMicPos, and only type 6 responses update
                    // isAutoMode. An enterMicMode of 0 means auto mode, as in changeApproveMode.
                    if (type == 7) {
                        applyMicPos.value = data.micPos
                    } else if (type == 6) {
                        isAutoMode.value = data.enterMicMode == 0
                    }
                    if (page == 0) {
                        _voiceRoomList.value = list
                    } else {
                        // A later page mutates the list already held by the LiveData instead of
                        // building a new one.
                        val current = _voiceRoomList.value as MutableList<VRUserBean>
                        // only append users that are not in the list yet
                        val newUsers = data.list.filter { bean -> current.none { it.uid == bean.uid } }
                        // Example: the current list holds uids 1 and 2 and the page returns 2 and
                        // 3, so only 3 is appended.
                        if (newUsers.isNotEmpty()) {
                            current.addAll(newUsers)
                        }
                        // The same instance is assigned again so that observers are notified of
                        // the in-place append.
                        _voiceRoomList.value = current
                    }
                }
            })
    }

    fun follow(userId: String, block: (Boolean) -> Unit) {
        // block is called with true only on success; the code here never calls it with false.
        baseRepository.request(NetConstants.GET_FOLLOW_URL, RequestMethod.POST) { mapOf("uid" to userId) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block(true)
                }
            })
    }

    fun userInfo(uid: String, block: (VRUserBean) -> Unit) {
        baseRepository.requestData<VRUserBean>("/vocalRoom/userInfo", RequestMethod.GET) { mapOf("uid" to uid) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRUserBean>() {
                override fun onNext(t: VRUserBean) {
                    block(t)
                }
            })
    }

    fun quitRoom(block: () -> Unit) {
        baseRepository.request("/vocalRoom/quit", RequestMethod.POST)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    /**
     * When no position is given, the map carries a null value for position.
     */
    fun enterMic(position: Int? = null, block: () -> Unit) {
        baseRepository.requestData<VREnterMicResult>("/vocalRoom/enterMic", RequestMethod.POST) {
            mapOf("position" to position)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VREnterMicResult>() {
                override fun onNext(t: VREnterMicResult) {
                    block()
                }
            })
    }

    fun leaveMic(block: () -> Unit) {
        baseRepository.request("/vocalRoom/leaveMic", RequestMethod.POST)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    fun kickMic(bean: VRUserBean) {
        baseRepository.request("/vocalRoom/kickMic", RequestMethod.POST) { mapOf("uid" to bean.uid) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(response: BaseResponse) {
                    UiUtils.showToast("下麦成功")
                    // minus returns a new list without the first element equal to bean, so
                    // observers see a changed value.
                    _voiceRoomList.value = _voiceRoomList.value?.minus(bean)
                }
            })
    }

    fun changeMic(block: (Boolean) -> Unit) {
        // Nothing is sent while the user holds no seat. A micStatus of 0 sends close=true and any
        // other value sends close=false, and block receives that same flag.
        val seat = VoiceRoomManager.mySeat ?: return
        val close = seat.micStatus == 0
        baseRepository.request("/vocalRoom/changeMic", RequestMethod.POST) { mapOf("close" to close) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block(close)
                }
            })
    }

    fun muteMic(bean: VRUserBean) {
        baseRepository.request("/vocalRoom/muteMic", RequestMethod.POST) { mapOf("uid" to bean.uid) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    // The toast text is chosen from the status before the flip. The flip then maps
                    // 0 to 1 and every other value to 0.
                    UiUtils.showToast(if (bean.micStatus == 0) "禁麦成功" else "恢复成功")
                    bean.micStatus = if (bean.micStatus == 0) 1 else 0
                    // The bean was changed in place, so the unchanged list is assigned again only
                    // to notify observers.
                    _voiceRoomList.value = _voiceRoomList.value
                }
            })
    }

    fun updateNotice(notice: String, block: () -> Unit) {
        baseRepository.request("/vocalRoom/updateNotice", RequestMethod.POST) {
            mapOf("roomId" to roomId, "notice" to notice)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    fun sendMsg(string: String, block: () -> Unit) {
        baseRepository.request("/vocalRoom/sendMsg", RequestMethod.POST) {
            mapOf("roomId" to roomId, "msg" to string)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    fun addAdmin(bean: VRUserBean) {
        baseRepository.request("/vocalRoom/addAdmin", RequestMethod.POST) {
            mapOf("roomId" to roomId, "uid" to bean.uid)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    // role is set locally on the bean and is not reloaded from the server.
                    bean.role = 2
                }
            })
    }

    fun removeAdmin(bean: VRUserBean, delete: Boolean = false) {
        baseRepository.request("/vocalRoom/removeAdmin", RequestMethod.POST) {
            mapOf("roomId" to roomId, "uid" to bean.uid)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    bean.role = 3
                    // Only when delete is true is the bean also dropped from the displayed list.
                    // role becomes 3 either way.
                    if (delete) {
                        _voiceRoomList.value = _voiceRoomList.value?.minus(bean)
                    }
                    UiUtils.showToast("已取消房管")
                }
            })
    }

    fun addBlack(bean: VRUserBean) {
        baseRepository.request("/vocalRoom/addBlack", RequestMethod.POST) {
            mapOf("roomId" to roomId, "uid" to bean.uid)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    bean.blackStatus = 1
                }
            })
    }

    fun removeBlack(bean: VRUserBean) {
        baseRepository.request("/vocalRoom/removeBlack", RequestMethod.POST) {
            mapOf("roomId" to roomId, "uid" to bean.uid)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    // The bean is removed from the displayed list before its blackStatus is reset.
                    _voiceRoomList.value = _voiceRoomList.value?.minus(bean)
                    bean.blackStatus = 0
                    UiUtils.showToast("移除成功")
                }
            })
    }

    fun banMsg(bean: VRUserBean, type: Int) {
        baseRepository.request("/vocalRoom/banMsg", RequestMethod.POST) {
            mapOf("roomId" to roomId, "uid" to bean.uid, "type" to type)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    bean.banStatus = 1
                }
            })
    }

    fun unbanMsg(bean: VRUserBean) {
        baseRepository.request("/vocalRoom/unbanMsg", RequestMethod.POST) {
            mapOf("roomId" to roomId, "uid" to bean.uid)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    bean.banStatus = 0
                }
            })
    }

    fun getGiftList() {
        // This guard blocks a second concurrent load. The flag is cleared on both success and
        // error so that a later call can retry.
        if (isLoadGiftList) return
        isLoadGiftList = true
        baseRepository.requestData<LiveRoomGifts>("/vocalRoom/giftList", RequestMethod.GET)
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
        baseRepository.requestData<SendGiftResponse>("/vocalRoom/sendGift", RequestMethod.POST) {
            mapOf("toUids" to toUids, "num" to num, "giftId" to gift.id)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<SendGiftResponse>() {
                override fun onNext(t: SendGiftResponse) {
                    balance.value = t.balance
                    // Only package gifts with a non-empty pkgItemsetId post the remaining pkgNum.
                    if (!gift.pkgItemsetId.isNullOrEmpty()) {
                        EventBus.getDefault().post(OnSendPkgGiftEvent(gift.pkgItemsetId, t.pkgNum))
                    }
                    // honorData is kept on VoiceRoomManager as well as published here.
                    VoiceRoomManager.getInstance().honorData = t.honorData
                    honorData.value = t.honorData
                    // The local gift's sendTimes is overwritten and broadcast only when the
                    // response carries a value.
                    if (t.sendTimes != null) {
                        gift.sendTimes = t.sendTimes
                        EventBus.getDefault().post(OnGiftUpdateEvent(gift))
                    }
                }

                // Code 50203 opens the recharge dialog and returns false instead of deferring to
                // super. Every other code goes through the default handling.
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
        // This guard works the same way as in getGiftList and is cleared in both onNext and
        // onError.
        if (isLoadBalance) return
        isLoadBalance = true
        BalanceService.getInstance().queryBalance(0)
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

    fun kickUser(bean: VRUserBean) {
        baseRepository.requestData<KickResponse>("/vocalRoom/kickUser", RequestMethod.POST) {
            mapOf("uid" to bean.uid)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<KickResponse>() {
                override fun onNext(t: KickResponse) {
                }
            })
    }

    fun changeApproveMode(type: Int, block: (Int) -> Unit) {
        baseRepository.request("/vocalRoom/switchEnterMicMode", RequestMethod.POST) {
            mapOf("roomId" to roomId, "type" to type)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    // isAutoMode is true exactly when type is 0, which matches how getUserList
                    // reads enterMicMode.
                    isAutoMode.value = type == 0
                    UiUtils.showToast(if (type == 0) "上麦申请已变更为自动通过" else "上麦申请已变更为人工通过")
                }
            })
    }

    fun approvedApply(bean: VRUserBean, approved: Boolean) {
        baseRepository.request("/vocalRoom/processApplyMic", RequestMethod.POST) {
            mapOf("uid" to bean.uid, "approved" to approved)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    UiUtils.showToast("操作成功")
                    removeApply()
                }

                // Code 2100 is handled like success, so the stale applicant still leaves the list.
                override fun onApiFailed(e: ApiException?): Boolean {
                    // the apply was already handled
                    if (e != null && e.code == 2100) {
                        removeApply()
                        return true
                    }
                    return super.onApiFailed(e)
                }

                // Removes the handled applicant. If more pages may still exist and the visible
                // list is now empty, it reloads the type 6 list from page 0. Example: the only
                // shown applicant is approved while isLoadMoreFinished is false, so the list
                // reloads.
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
        baseRepository.request("/vocalRoom/cancelApplyMic", RequestMethod.POST)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    fun vrInteract(bean: VRInteractData) {
        baseRepository.request("/vocalRoom/interact", RequestMethod.POST) { mapOf("data" to bean) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                }
            })
    }

    fun cleanActiveScore(type: Int, block: () -> Unit) {
        baseRepository.request("/vocalRoom/clearActiveScore", RequestMethod.POST) { mapOf("type" to type) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    fun switchActiveScoreMode(type: Int, block: () -> Unit) {
        baseRepository.request("/vocalRoom/switchScoreMode", RequestMethod.POST) { mapOf("type" to type) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    fun getActiveScoreMode(block: (Boolean) -> Unit) {
        baseRepository.requestData<VRActiveScoreMode>("/vocalRoom/getActiveScoreMode", RequestMethod.POST)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRActiveScoreMode>() {
                override fun onNext(t: VRActiveScoreMode) {
                    // Only mode 1 is reported as true.
                    block(t.mode == 1)
                }
            })
    }

    fun vrHistoryMsg() {
        // The flag is cleared before the request is sent, so only the first call while it is set
        // issues a request. It is not set back if the request fails.
        if (!VoiceRoomManager.needHistoryMsg) {
            return
        }
        VoiceRoomManager.needHistoryMsg = false
        baseRepository.requestList<VRHistoryMsgs>("/vocalRoom/historyMsg", RequestMethod.POST)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<List<VRHistoryMsgs>>() {
                override fun onNext(t: List<VRHistoryMsgs>) {
                }
            })
    }

    fun cleanScreen(block: () -> Unit) {
        baseRepository.request("/vocalRoom/clearScreen", RequestMethod.GET)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    fun updateVRBG(background: File, block: (VRUpdateBGBean) -> Unit) {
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
        baseRepository.requestData<RedPackageInfo>("/vocalRoom/sendRedPackage", RequestMethod.POST) {
            mapOf("request" to request)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<RedPackageInfo>() {
                override fun onNext(info: RedPackageInfo) {
                    block(info)
                    UiUtils.showToastRes(R.string.send_redpackage_success)
                }

                // Code 50203 opens the recharge dialog and code 60003 shows a tip dialog. Context
                // is needed only for the 60003 dialog.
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

    fun openRedPackage(id: String, block: (RedPackageInfo?, ApiException?) -> Unit) {
        baseRepository.requestData<RedPackageInfo>("/vocalRoom/openRedPackage", RequestMethod.POST) {
            mapOf("id" to id)
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<RedPackageInfo>() {
                override fun onNext(t: RedPackageInfo) {
                    block(t, null)
                }

                // block gets (null, e) on API failure and (t, null) on success, and e may itself
                // be null. Default failure handling still runs after block.
                override fun onApiFailed(e: ApiException?): Boolean {
                    block(null, e)
                    return super.onApiFailed(e)
                }
            })
    }

    fun finishTask(toUid: String, block: () -> Unit) {
        baseRepository.request("/vocalRoom/finishSameRoomTask", RequestMethod.POST) { mapOf("toUid" to toUid) }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                    block()
                }
            })
    }

    /**
     * No request is made when gameData is null. gameData itself is not sent in the request.
     */
    fun launchGame(gameData: VRGameData?) {
        if (gameData != null) {
            baseRepository.request("/vocalRoom/startGame", RequestMethod.POST)
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                    override fun onNext(t: BaseResponse) {
                    }
                })
        }
    }

    fun closeGame(gameData: VRGameData?) {
        baseRepository.request("/vocalRoom/closeGame ", RequestMethod.POST)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse>() {
                override fun onNext(t: BaseResponse) {
                }
            })
    }

    fun getGameCode(gameData: VRGameData, block: (VRGameCodeBean) -> Unit) {
        baseRepository.requestData<VRGameCodeBean>("/vocalRoom/getLukCode", RequestMethod.POST)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<VRGameCodeBean>() {
                override fun onNext(t: VRGameCodeBean) {
                    block(t)
                }
            })
    }
}
