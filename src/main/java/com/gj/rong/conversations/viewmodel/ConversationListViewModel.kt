package com.gj.rong.conversations.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.bean.ChatConversationBannerBean
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.Changer
import com.gj.rong.conversations.ConversationMessageConverter
import com.gj.rong.conversations.ConversationPositions
import com.gj.rong.conversations.provider.IUserInfoStore
import com.gj.rong.conversations.provider.UserInfoProvider
import com.gj.rong.conversations.provider.UserInfoStore
import com.gj.rong.event.OnSetConversationTopEvent
import com.gj.rong.event.OnSetOrCancelCloseFriendEvent
import com.gj.rong.room.model.SimpleRoomData
import com.gj.rong.summary.ConvertResult
import com.gj.rong.summary.MessagePreviewBuilder
import com.gj.tim.TimDelegate
import com.gj.tim.callback.IMEventListener
import com.google.gson.annotations.SerializedName
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.yidui.jiaoyouba.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.BaseResponseTransformer
import tv.zenlemex.core.rx.RxTransformer
import tv.zenlemex.core.util.UiUtils

/**
 * The conversation list: the user's IM conversations, pinned ones first and then the newest,
 * each with its user and the preview of its last message; it follows the IM changes.
 */
class ConversationListViewModel : ViewModel() {

    /** What the list shows, all of it; isRefresh: it answers a refresh. */
    class ItemsData(val items: Items, val isRefresh: Boolean)

    /** How the list changed; position: the index of the conversation, or a ConversationPositions value. */
    class DataChange(val changer: Changer, val position: Int)

    /** The list's header: the total of unread messages. */
    class TopData(val count: Int)

    /** Whether a family's room can be entered, or why not. */
    class FamilyState(val canEnter: Boolean, val conversation: V2TIMConversation, val roomData: SimpleRoomData?, val message: String?)

    private val shown = Items()
    private val models = LinkedHashMap<String, RongModel>()
    private val userInfoProvider = UserInfoProvider()
    private val userInfoStore: IUserInfoStore = UserInfoStore()
    private val disposables = CompositeDisposable()
    private var unreadOnly = false
    private var selectMode = false
    private val inactive = mutableSetOf<String>()
    private var nextSeq = 0L

    private val itemsSubject = BehaviorSubject.create<ItemsData>()
    val items: Observable<ItemsData> = itemsSubject

    private val changeSubject = PublishSubject.create<DataChange>()
    val adapterDataChange: Observable<DataChange> = changeSubject

    val conversationNum = MutableLiveData<Int>()
    val cleanUpFinished = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val topData = MutableLiveData<TopData>()
    val openConversation = MutableLiveData<RongModel>()
    val familyState = MutableLiveData<FamilyState>()
    val scrollPosition = MutableLiveData<Int>()
    val popupData = MutableLiveData<List<Any>?>()

    private val imListener = object : IMEventListener() {
        override fun onConversationsChanged(conversations: List<V2TIMConversation>) {
            merge(conversations)
        }

        override fun onConnected() {
            refreshConversations()
        }
    }

    init {
        TimDelegate.addIMEventListener(imListener)
        // The list shows this one Items from the start; every change rebuilds it in place.
        itemsSubject.onNext(ItemsData(shown, false))
    }

    fun isUnreadOnly(): Boolean = unreadOnly

    /** Shows only the conversations with unread messages, or all again. */
    fun setUnreadOnly(only: Boolean) {
        unreadOnly = only
        changeSubject.onNext(DataChange(Changer.ALL, ConversationPositions.POS_ALL))
    }

    /** Loads the conversations; a refresh starts again from the first. */
    fun loadConversations(refresh: Boolean) {
        if (refresh && models.isEmpty()) {
            loading.value = true
        }
        fetch(refresh) {
            if (refresh) {
                models.clear()
            }
            withUsers(it) { list ->
                list.forEach { model -> keep(model) }
                loading.value = false
                rebuild()
                itemsSubject.onNext(ItemsData(shown, refresh))
            }
        }
    }

    /** Reads every conversation again (their unread counts and last messages). */
    fun refreshConversations() {
        fetch(true) { merge(it.map { model -> model.timConversation }) }
    }

    private fun fetch(fromStart: Boolean, done: (List<RongModel>) -> Unit) {
        val from = if (fromStart) 0L else nextSeq
        V2TIMManager.getConversationManager().getConversationList(from, PAGE_SIZE, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult) {
                nextSeq = result.nextSeq
                done(result.conversationList.map { RongModel(it) })
            }

            override fun onError(code: Int, desc: String?) {
                loading.value = false
                if (fromStart) itemsSubject.onNext(ItemsData(shown, true)) else done(emptyList())
            }
        })
    }

    /** Takes the IM's changed conversations into the list. */
    private fun merge(conversations: List<V2TIMConversation>) {
        val fresh = conversations.map { conversation ->
            models[RongModel(conversation).targetId]?.apply { timConversation = conversation } ?: RongModel(conversation)
        }
        withUsers(fresh) { list ->
            list.forEach { keep(it) }
            changeSubject.onNext(DataChange(Changer.ALL, ConversationPositions.POS_ALL))
        }
    }

    /**
     * Takes a model into the list unless the list holds a newer state of its conversation: a model
     * whose users were asked for may arrive after a later change.
     */
    private fun keep(model: RongModel) {
        val current = models[model.targetId]
        if (current == null || current.timConversation.orderKey <= model.timConversation.orderKey) {
            models[model.targetId] = model
        }
    }

    /**
     * Gives the one-to-one conversations without a user their users, and every one its preview as
     * its last message stands once the users are there (it may have been revoked meanwhile).
     */
    private fun withUsers(list: List<RongModel>, then: (List<RongModel>) -> Unit) {
        val done = { models: List<RongModel> -> models.forEach { it.preview = preview(it.timConversation) }; then(models) }
        val missing = list.filter { it.isSingleChat && it.userInfo == null }.map { it.targetId }
        if (missing.isEmpty()) {
            done(list)
            return
        }
        disposables.add(userInfoProvider.provide(missing, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ infos ->
                val byUid = infos.associateBy { it.uid }
                list.forEach { model -> if (model.userInfo == null) model.userInfo = byUid[model.targetId] }
                done(list)
            }, {
                list.filter { it.userInfo == null && it.isSingleChat }.forEach { model ->
                    model.userInfo = IMUserInfo().apply { uid = model.targetId; nickname = model.targetId }
                }
                done(list)
            }))
    }

    private fun preview(conversation: V2TIMConversation): ConvertResult {
        val last = conversation.lastMessage ?: return ConvertResult("", false, 0)
        if (last.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            return ConvertResult(UiUtils.getString(if (last.isSelf) R.string.im_revoked_by_me else R.string.im_revoked_by_other), false, 0)
        }
        val content = ConversationMessageConverter.convert(last) ?: return ConvertResult("", false, 0)
        return MessagePreviewBuilder.buildPreview(content)
    }

    /** Puts the models into the shown list: pinned first, then the newest. */
    private fun rebuild() {
        shown.clear()
        if (!unreadOnly && !selectMode && !UserInfoConfig.getInstance().isRealPersonAuth) {
            shown.add(ChatConversationBannerBean())
        }
        shown.addAll(models.values
            .filter { !unreadOnly || it.unreadCount > 0 }
            .sortedWith(compareByDescending<RongModel> { it.isTop }.thenByDescending { it.timConversation.orderKey }))
        topData.value = TopData(models.values.sumOf { it.unreadCount })
    }

    /** Brings the shown list up to date before the adapter is told of a change. */
    fun updateItems() {
        rebuild()
    }

    /** The index of the conversation at position in items, -1 when it is gone. */
    fun indexOfConversation(items: List<Any>, position: Int): Int =
        if (position in items.indices && items[position] is RongModel) position else -1

    fun hasUnread(): Boolean = models.values.any { it.unreadCount > 0 }

    fun getIntimacy(uid: String?): Int = models[uid]?.userInfo?.intimacy ?: 0

    fun getCloseFriendState(uid: String?): Int = models[uid]?.userInfo?.closeFriendState ?: -1

    fun setTop(model: RongModel, top: Boolean) {
        V2TIMManager.getConversationManager().pinConversation(model.timConversation.conversationID, top, object : V2TIMCallback {
            override fun onSuccess() {
                EventBus.getDefault().post(OnSetConversationTopEvent(model, top))
            }

            override fun onError(code: Int, desc: String?) {
                UiUtils.showToast(desc)
            }
        })
    }

    /** Makes the user a close friend, or cancels it; the choice is kept on this device. */
    fun setCloseFriend(model: RongModel, closeFriend: Boolean) {
        val info = model.userInfo ?: return
        info.isCloseFriend = if (closeFriend) 1 else 0
        info.closeFriendState = if (closeFriend) 1 else 0
        disposables.add(Observable.fromCallable { userInfoStore.save(info) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                changeSubject.onNext(DataChange(Changer.ALL, ConversationPositions.POS_ALL))
                EventBus.getDefault().post(OnSetOrCancelCloseFriendEvent(model, true))
            })
    }

    fun markAllRead() {
        models.values.filter { it.unreadCount > 0 }.forEach {
            if (it.isSingleChat) {
                V2TIMManager.getMessageManager().markC2CMessageAsRead(it.targetId, IGNORED)
            } else {
                V2TIMManager.getMessageManager().markGroupMessageAsRead(it.targetId, IGNORED)
            }
        }
    }

    fun deleteConversation(model: RongModel) {
        V2TIMManager.getConversationManager().deleteConversation(model.timConversation.conversationID, IGNORED)
        models.remove(model.targetId)
        changeSubject.onNext(DataChange(Changer.ALL, ConversationPositions.POS_ALL))
    }

    /** Deletes the one-to-one conversations that are not pinned. */
    fun deleteAllConversations() {
        models.values.filter { it.isSingleChat && !it.isTop }.forEach { deleteConversation(it) }
    }

    /** Starts or ends choosing the users that have been inactive for a week. */
    fun setSelectMode(select: Boolean) {
        selectMode = select
        updateInactiveState()
    }

    fun updateInactiveState() {
        inactive.clear()
        if (selectMode) {
            val weekAgo = System.currentTimeMillis() - INACTIVE_MS
            models.values.filter { it.isSingleChat && !it.isTop && it.time < weekAgo }.forEach { inactive.add(it.targetId) }
        }
        conversationNum.value = inactive.size
    }

    /** Deletes the inactive users' conversations chosen in select mode. */
    fun cleanInactive() {
        cleanUpFinished.value = false
        inactive.toList().mapNotNull { models[it] }.forEach { deleteConversation(it) }
        inactive.clear()
        conversationNum.value = 0
        cleanUpFinished.value = true
    }

    /** Asks the server whether the family's room can be entered. */
    fun checkRoomState(model: RongModel) {
        val request = RoomCheckRequest()
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.chatRoomCheckPath)
        request.roomId = model.targetId
        NetworkClient.getInstance().get(request)
            .compose(BaseResponseTransformer(RoomCheckResult::class.java))
            .compose(RxTransformer())
            .subscribe(object : NetworkErrorObserver<tv.zenlemex.core.network.response.BaseResponse<RoomCheckResult>>() {
                override fun onNext(response: tv.zenlemex.core.network.response.BaseResponse<RoomCheckResult>) {
                    val result = response.data
                    familyState.value = FamilyState(result.canEnter, model.timConversation, result.roomData, result.message)
                }
            })
    }

    fun enterFamilyRoom(conversation: V2TIMConversation) {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(conversation.groupID, IGNORED)
    }

    fun scrollToLatestUnread() {
        val index = shown.indexOfFirst { it is RongModel && it.unreadCount > 0 }
        if (index >= 0) {
            scrollPosition.value = index
        }
    }

    fun clearAll() {
        models.clear()
        shown.clear()
        changeSubject.onNext(DataChange(Changer.ALL, ConversationPositions.POS_ALL))
    }

    override fun onCleared() {
        TimDelegate.removeIMEventListener(imListener)
        disposables.dispose()
    }

    private class RoomCheckRequest : BaseRequest() {
        @SerializedName("roomId")
        var roomId: String? = null
    }

    private class RoomCheckResult {
        @SerializedName("canEnter")
        var canEnter = false

        @SerializedName("message")
        var message: String? = null

        @SerializedName("roomData")
        var roomData: SimpleRoomData? = null
    }

    companion object {
        private const val PAGE_SIZE = 100
        private const val INACTIVE_MS = 7 * 24 * 60 * 60 * 1000L
        private val IGNORED = object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        }
    }
}
