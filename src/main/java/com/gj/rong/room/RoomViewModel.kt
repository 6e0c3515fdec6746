package com.gj.rong.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.api.RxLogger
import com.gj.basemodule.model.HonorData
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.history.BalanceService
import com.gj.rong.model.MfBalanceBean
import com.gj.rong.room.model.RoomMember
import com.gj.rong.room.model.SimpleRoomData
import com.google.gson.annotations.SerializedName
import com.lormedex.calridex.live.model.LiveRoomGifts
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.PagerResponseTransformer
import tv.zenlemex.core.rx.RxTransformer

/**
 * A chat room's state that its screen and panels share: the room, its gifts, the coin balance and
 * the members online, page by page; and the room's requests to close the gift panel or redraw its
 * honour.
 */
class RoomViewModel : ViewModel() {
    private var roomData: SimpleRoomData? = null
    private val gifts = MutableLiveData<LiveRoomGifts>()
    private val balance = MutableLiveData<String>()
    private val members = MutableLiveData<List<RoomMember>>()
    private val closeSheetEvent = MutableLiveData<Boolean>()
    private val closeSheetMessage = MutableLiveData<String>()
    private val honorUpdateEvent = MutableLiveData<HonorData>()
    private val disposables = CompositeDisposable()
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
        BalanceService.getInstance().getRoomGifts().subscribe(observer { gifts.value = it })
    }

    fun loadBalance() {
        BalanceService.getInstance().getBalance(0).subscribe(observer<MfBalanceBean> { balance.value = it.balance })
    }

    /** The first page again (refresh), or the next one added to those loaded. */
    fun loadMembers(refresh: Boolean) {
        val page = if (refresh) 0 else memberPage + 1
        val request = MembersRequest()
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.roomOnlineUsersPath)
        request.rid = roomData?.roomId
        request.page = page
        NetworkClient.getInstance().get(request)
            .compose(PagerResponseTransformer(RoomMember::class.java))
            .compose(RxTransformer())
            .doOnEach(RxLogger(ApiEndpoints.roomOnlineUsersPath))
            .subscribe(observer { pager ->
                memberPage = page
                val list = pager.list ?: emptyList()
                members.value = if (refresh) list else (members.value ?: emptyList()) + list
            })
    }

    private fun <T : Any> observer(onNext: (T) -> Unit) = object : NetworkErrorObserver<T>() {
        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        override fun onNext(t: T) = onNext(t)
    }

    override fun onCleared() {
        disposables.clear()
    }

    private class MembersRequest : BaseRequest() {
        @SerializedName("rid")
        var rid: String? = null

        @SerializedName("page")
        var page = 0
    }
}
