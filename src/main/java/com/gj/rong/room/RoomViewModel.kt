package com.gj.rong.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.model.HonorData
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.history.BalanceService
import com.gj.rong.model.GiftResponse
import com.gj.rong.model.MfBalanceBean
import com.gj.rong.model.LivingVRBean
import com.gj.rong.model.SendRedPackageRequest
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.model.RoomMember
import com.gj.rong.room.model.RoomMessageReward
import com.gj.rong.room.model.RoomSendRequest
import com.gj.rong.room.model.RoomSignInfo
import com.gj.rong.room.model.SimpleRoomData
import com.google.gson.annotations.SerializedName
import com.lormedex.calridex.live.model.LiveGift
import com.lormedex.calridex.live.model.LiveRoomGifts
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.BaseResponse
import tv.zenlemex.core.network.response.BaseResponseTransformer
import tv.zenlemex.core.network.response.PagerResponse
import tv.zenlemex.core.network.response.PagerResponseTransformer
import tv.zenlemex.core.rx.RxTransformer

/**
 * The room chat's requests to the server. Each callback gets the answer's data; a refused request
 * shows the server's message (and calls failed, where given). It also holds the state that the
 * room's screen and its gift panel share: the room, its gifts, the coin balance and the members
 * online, page by page; and the room's requests to close the gift panel or redraw its honour.
 */
class RoomViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private var roomData: SimpleRoomData? = null
    private val gifts = MutableLiveData<LiveRoomGifts>()
    private val balance = MutableLiveData<String>()
    private val members = MutableLiveData<List<RoomMember>>()
    private val closeSheetEvent = MutableLiveData<Boolean>()
    private val closeSheetMessage = MutableLiveData<String>()
    private val honorUpdateEvent = MutableLiveData<HonorData>()
    private var memberPage = 0

    fun getSimpleRoomData(): SimpleRoomData? = roomData

    fun setSimpleRoomData(data: SimpleRoomData?) {
        roomData = data
    }

    fun getGiftsData(): LiveData<LiveRoomGifts> = gifts

    fun getBalanceData(): LiveData<String> = balance

    fun getMemberList(): LiveData<List<RoomMember>> = members

    /** Set by the room when its gift panel is to close. */
    fun getCloseSheetEvent(): MutableLiveData<Boolean> = closeSheetEvent

    /** Set by the room, with a message of its own, when its gift panel is to close. */
    fun getCloseSheetMessage(): MutableLiveData<String> = closeSheetMessage

    /** Set by the room when its honour changed. */
    fun getHonorUpdateEvent(): MutableLiveData<HonorData> = honorUpdateEvent

    fun loadGifts() {
        BalanceService.getInstance().getRoomGifts().doOnSubscribe { disposables.add(it) }.subscribe(object : NetworkErrorObserver<LiveRoomGifts>() {
            override fun onNext(t: LiveRoomGifts) {
                gifts.value = t
            }
        })
    }

    fun loadBalance() {
        BalanceService.getInstance().getBalance(0).doOnSubscribe { disposables.add(it) }.subscribe(object : NetworkErrorObserver<MfBalanceBean>() {
            override fun onNext(t: MfBalanceBean) {
                balance.value = t.balance
            }
        })
    }

    /** The room's members for the gift panel: the first page again (refresh), or the next one added. */
    fun loadMembers(refresh: Boolean) {
        val page = if (refresh) 0 else memberPage + 1
        list(RoomRequest(ApiEndpoints.chatRoomMembersPath, roomData?.roomId).apply { this.page = page }, RoomMember::class.java) { list ->
            memberPage = page
            members.value = if (refresh) list else (members.value ?: emptyList()) + list
        }
    }

    fun loadRoom(roomId: String, failed: () -> Unit, block: (SimpleRoomData) -> Unit) {
        data(get(RoomRequest(ApiEndpoints.chatRoomInfoPath, roomId)), SimpleRoomData::class.java, { failed() }) {
            roomData = it
            block(it!!)
        }
    }

    /** type 1: the user enters the room; 2: leaves it. */
    fun joinOrQuit(roomId: String, type: Int) {
        // Not bound to this model: leaving is told while the screen is going away.
        post(RoomRequest(ApiEndpoints.chatRoomJoinOrQuitPath, roomId).apply { this.type = type })
            .compose(BaseResponseTransformer(Any::class.java))
            .compose(RxTransformer())
            .subscribe(object : NetworkErrorObserver<BaseResponse<Any>>() {
                override fun onNext(response: BaseResponse<Any>) {
                }
            })
    }

    /** Who is in the room now. */
    fun loadMembers(roomId: String, block: (List<RoomMember>) -> Unit) {
        list(RoomRequest(ApiEndpoints.chatRoomMembersPath, roomId), RoomMember::class.java, block)
    }

    /** The family's members' voice rooms that are open. */
    fun loadLivingRooms(roomId: String, block: (List<LivingVRBean>) -> Unit) {
        list(RoomRequest(ApiEndpoints.livingVocalRoomPath, roomId), LivingVRBean::class.java, block)
    }

    /** Asks to send a message; the answer is what the message shows of the sender. */
    fun send(request: RoomSendRequest, block: (RoomMessageReward) -> Unit) {
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.chatRoomSendMsgPath)
        data(post(request), RoomMessageReward::class.java) { block(it!!) }
    }

    /**
     * Sends num of the gift (from the bag when it is a bag gift) to the member; the panel shows the
     * coins left and closes. failed hears a refusal (50203: the balance is too low).
     */
    fun sendGift(member: RoomMember, gift: LiveGift, num: Int, failed: (ApiException) -> Unit, block: (GiftResponse) -> Unit) {
        val request = RoomRequest(ApiEndpoints.sendChatRoomGiftPath, roomData?.roomId).apply {
            toUid = member.uid
            giftId = gift.id
            this.num = num
            pkgItemsetId = gift.pkgItemsetId
        }
        data(post(request), GiftResponse::class.java, failed) {
            balance.value = it!!.balance
            closeSheetEvent.value = true
            block(it)
        }
    }

    fun sendRedPackage(request: SendRedPackageRequest, block: (RedPackageInfo) -> Unit) {
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.sendChatRoomRedPacketPath)
        data(post(request), RedPackageInfo::class.java) { block(it!!) }
    }

    /** Opens a red package: the answer tells the coins it gave. */
    fun openRedPackage(id: Long, block: (RedPackageInfo) -> Unit) {
        data(post(RoomRequest(ApiEndpoints.openChatRoomRedPacketPath, null).apply { this.id = id }), RedPackageInfo::class.java) { block(it!!) }
    }

    fun editVoiceNotice(fid: String, voiceNotice: String, block: () -> Unit) {
        val request = RoomRequest(ApiEndpoints.editFamilyVoiceNoticePath, null).apply {
            this.fid = fid
            this.voiceNotice = voiceNotice
        }
        data(post(request), Any::class.java) { block() }
    }

    /** Signs in to the family's room for the day; the answer is the reward. */
    fun sign(fid: String, block: (RoomSignInfo) -> Unit) {
        data(post(RoomRequest(ApiEndpoints.familySignPath, null).apply { this.fid = fid }), RoomSignInfo::class.java) { block(it!!) }
    }

    private fun get(request: BaseRequest) = NetworkClient.getInstance().get(request)

    private fun post(request: BaseRequest) = NetworkClient.getInstance().post(request)

    private fun <T> data(source: Observable<String>, type: Class<T>, failed: ((ApiException) -> Unit)? = null, block: (T?) -> Unit) {
        source.compose(BaseResponseTransformer(type))
            .compose(RxTransformer())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<BaseResponse<T>>() {
                override fun onNext(response: BaseResponse<T>) {
                    block(response.data)
                }

                override fun onApiFailed(e: ApiException): Boolean {
                    failed?.invoke(e)
                    return true
                }
            })
    }

    private fun <T> list(request: BaseRequest, type: Class<T>, block: (List<T>) -> Unit) {
        get(request).compose(PagerResponseTransformer(type))
            .compose(RxTransformer())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<PagerResponse<T>>() {
                override fun onNext(page: PagerResponse<T>) {
                    block(page.list ?: emptyList())
                }
            })
    }

    override fun onCleared() {
        disposables.clear()
    }

    private class RoomRequest(path: String, @SerializedName("roomId") val roomId: String?) : BaseRequest() {
        @SerializedName("type")
        var type: Int? = null
        @SerializedName("id")
        var id: Long? = null
        @SerializedName("fid")
        var fid: String? = null
        @SerializedName("voiceNotice")
        var voiceNotice: String? = null
        @SerializedName("page")
        var page: Int? = null
        @SerializedName("toUid")
        var toUid: String? = null
        @SerializedName("giftId")
        var giftId: String? = null
        @SerializedName("num")
        var num: Int? = null
        @SerializedName("pkgItemsetId")
        var pkgItemsetId: String? = null

        init {
            url = ApiEndpoints.buildServerUrl(path)
        }
    }
}
