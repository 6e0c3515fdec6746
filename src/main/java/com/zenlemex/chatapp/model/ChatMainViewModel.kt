package com.zenlemex.chatapp.model

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.MutableLiveData
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.gj.basemodule.EnterVoiceRoomCheckEvent
import com.gj.basemodule.api.NetConstants
import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.observer.NetworkErrorObserver
import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.BaseRepository
import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.event.VrEnterEvent
import com.zenlemex.chatapp.repository.VoiceRoomRepository
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper
import com.zenlemex.chatapp.voiceroom.bean.JumpCheckBean
import com.zenlemex.chatapp.voiceroom.bean.VRCheckBean
import com.zenlemex.chatapp.voiceroom.bean.VRInfo
import com.zenlemex.login.model.MFConfig
import com.zenlemex.login.model.PopupDataModel
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.exception.NetworkException
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.UiUtils

class ChatMainViewModel : BaseViewModel() {

    val baseRepository = BaseRepository()

    val popupData = MutableLiveData<List<PopupDataModel>>()

    fun api(url: String) {
        //执行网络请求
        baseRepository.networkToObservable(url, RequestMethod.GET) { BaseRequest() }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(result: Response) {

                    }
                })
    }

    var permissionsState = 0

    var isEnterRoom = false

    fun getServiceUnreadCount() {
        val url = NetConstants.GET_CUSTOMER_UNREAD_MSG_COUNT
        //执行网络请求
        baseRepository.networkRespToObservable(url, RequestMethod.GET, CustomerServiceUnreadBean::class.java) { BaseRequest() }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<CustomerServiceUnreadBean>() {
                    override fun onNext(result: CustomerServiceUnreadBean) {
                        Logger.info("ChatMainViewModel", "客服未读消息数量：${result.latestMsgCount}")
                        if (result is CustomerServiceUnreadBean && result.latestMsgCount > 0) {
                            CustomServicePresenter.chatUnreadCount.value = result.latestMsgCount
                        }
                    }
                })
    }

    fun clearServiceUnreadCount() {
        val url = NetConstants.CLEAR_CUSTOMER_UNREAD_MSG_COUNT
        //执行网络请求
        baseRepository.networkToObservable(url, RequestMethod.POST) { BaseRequest() }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(result: Response) {

                    }
                })
    }


    fun reportAutoCallStart(toUid: String? = null) {
        if (ChatCallManager.getInstance().isInCall) {
            return
        }
        if (VoiceRoomHelper.isInRoom()) {
            return
        }

        val u = toUid ?: "无"
        Logger.e("TimerSys", "准备上报自动通话: toUid = $u")

        val url = "/mf/autoCall/start"
        //执行网络请求
        baseRepository.networkToObservable(url, RequestMethod.GET) { object : BaseRequest() { @SerializedName("toUid") val _toUid = toUid } }
            .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(result: Response) {

                    }
                })
    }

    fun reportRecallStat(uid: String) {
        val url = "/user/recallStat"
        //执行网络请求
        baseRepository.networkToObservable(url, RequestMethod.POST) { object : BaseRequest() { @SerializedName("uid") val _uid = uid } }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(result: Response) {

                    }
                })
    }

    fun quitVoiceRoom(block: (() -> Unit)? = null) {
        val url = "/vocalRoom/quit"
        //执行网络请求
        baseRepository.networkToObservable(url, RequestMethod.POST) { BaseRequest() }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(result: Response) {
                        block?.invoke()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        block?.invoke()
                    }
                })
    }

    @JvmOverloads
    fun enterVoiceRoom(context: Context, logId: String, isUpdateData: Boolean, extraData: EnterVoiceRoomCheckEvent? = null) {
        if (isEnterRoom) {
            return
        }
        isEnterRoom = true
        AndPermission.with(context).runtime()
                .permission("android.permission.RECORD_AUDIO")
                .rationale(Rationale<List<String>> { _, _, executor -> executor.execute() })
                .onGranted(Action<List<String>> {
                    isEnterRoom = false
                    VoiceRoomHelper.RoomManager.enterRoom(logId, isUpdateData, extraData)
                })
                .onDenied(Action<List<String>> {
                    isEnterRoom = false
                    UiUtils.showToast("需要获取您的录音权限，以正常使用聊天功能")
                })
                .start()
    }

    fun startPush() {
        val url = "/vocalRoom/startPush"
        //执行网络请求
        baseRepository.networkToObservable(url, RequestMethod.POST) { BaseRequest() }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(result: Response) {

                    }
                })
    }

    fun changeMic(openMicrophone: Boolean) {
        val url = "/vocalRoom/changeMic"
        //执行网络请求
        baseRepository.networkToObservable(url, RequestMethod.POST) { object : BaseRequest() { @SerializedName("close") val _close = !openMicrophone } }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(result: Response) {

                    }
                })
    }

    fun enterVR() {
        VoiceRoomRepository.enterVR(VoiceRoomHelper.RoomManager.getInstance().sessionId)
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRInfo>() {
                    override fun onNext(t: VRInfo) {

                    }
                })
    }


    fun enterCheckVoiceRoom(event: EnterVoiceRoomCheckEvent) {
        val url = "/vocalRoom/jumpCheck"
        //执行网络请求
        baseRepository.networkRespToObservable(url, RequestMethod.POST, JumpCheckBean::class.java) { object : BaseRequest() { @SerializedName("logId") val _logId = event.roomId } }
                .doOnSubscribe { d -> disposables.add(d) }
                .subscribe(object : NetworkErrorObserver<JumpCheckBean>() {
                    override fun onNext(result: JumpCheckBean) {
                        // 校验通过后继续进房
                        EventBus.getDefault().post(VrEnterEvent(event.roomId))
                    }
                })
    }

    fun canCreateRoom(callback: (Boolean, VRCheckBean?, ApiException?) -> Unit) {
        VoiceRoomRepository.canCreateVR()
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<VRCheckBean>() {
                    override fun onNext(t: VRCheckBean) {
                        callback.invoke(true, t, null)
                    }

                    override fun onError(e: Throwable) {
                        callback.invoke(false, null, (e as? NetworkException)?.cause as? ApiException)
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun checkAccessibilityServices(context: Context) {
        if (AppConfig.getInstance().isCheckMode) {
            return
        }

        Observable.just(true)
            .subscribeOn(Schedulers.io())
            .flatMap {
                val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                Observable.just(manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK))
            }
            .map { it.size }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { d -> disposables.add(d) }
            .subscribe({ permissionsState = it }, { it.printStackTrace() })
    }

    fun finishRelationTask(cpUid: String) {
        baseRepository.networkToObservable("/vocalRoom/finishRelationTask", RequestMethod.POST) { object : BaseRequest() { @SerializedName("cpUid") val _cpUid = cpUid } }
                .doOnSubscribe { disposables.add(it) }
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(t: Response) {
                    }
                })
    }

    fun getActivityData() {
        if (AppConfig.getInstance().isCheckMode) {
            return
        }
        if (MFConfig.getInstance().enableVocalRoom) {
            baseRepository.networkRespToObservable("/mf/index/getPopupData", RequestMethod.POST, PoPupListData::class.java) { BaseRequest() }
                .doOnSubscribe { disposables.add(it) }
                    .subscribe(object : NetworkErrorObserver<PoPupListData>() {
                        override fun onNext(t: PoPupListData) {
                            popupData.value = t.popupData
                        }
                    })
        }
    }
}
