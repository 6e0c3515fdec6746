/*
 * Listens on the EventBus from construction until onCleared and turns two kinds of event into
 * GiftPlayData on the gifts subject: gifts the current user sends, and gift messages from the
 * chat's user. Both handlers pass an event only while targetId, which playStoredEffects sets,
 * equals RongConversationFragment.currentTargetId. playStoredEffects also reads the stored effects
 * off the main thread and posts them as a single queue.
 */
package com.gj.rong.viewmodel

import androidx.lifecycle.ViewModel
import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.model.GiftEffect
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.event.GiftPlayEvent
import com.gj.rong.event.OnSendGiftEvent
import com.gj.rong.event.TimMessageContentEvent
import com.gj.rong.fragment.RongConversationFragment
import com.gj.rong.gift.GiftPlayData
import com.gj.rong.message.AutoGreetHelper
import com.gj.rong.message.CustomerMessage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.LinkedBlockingQueue

/**
 * The gifts whose effects the chat's gift area plays: those I send in the chat and those its user
 * sends me, while it is on screen. The effects of gifts that came while it was not are stored;
 * playStoredEffects, as the chat comes to the screen, hands them over in one GiftPlayEvent.
 */
class RongConversationGiftPlayViewModel : ViewModel() {
    /**
     * A PublishSubject keeps nothing, so a gift emitted before the gift area subscribes through
     * getGiftObservable is never replayed.
     */
    private val gifts = PublishSubject.create<GiftPlayData>()
    private val disposables = CompositeDisposable()

    /** The user of this screen's chat, once it has come to the screen. */
    private var targetId: String? = null

    init {
        // Registering here lets both @Subscribe methods hear events. onCleared unregisters;
        // without that, the bus would keep holding this model.
        EventBus.getDefault().register(this)
    }

    fun getGiftObservable(): Observable<GiftPlayData> = gifts

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGift(event: OnSendGiftEvent) {
        // A gift sent while another chat is current is not played here.
        if (targetId != RongConversationFragment.currentTargetId) return
        val me = UserInfoConfig.getInstance()
        gifts.onNext(GiftPlayData().apply {
            giftId = event.gift.id
            giftName = event.gift.name
            giftIcon = event.gift.imgPreview
            // Price and count arrive as strings. A price that does not parse becomes 0, and a
            // count that does not parse becomes 1, so a count of "abc" plays one gift.
            giftPrice = event.gift.price?.toIntOrNull() ?: 0
            giftNum = event.giftNum.toIntOrNull() ?: 1
            androidEffect = event.gift.imgEffect
            showType = event.gift.showType
            fromUid = me.id
            fromNickname = me.nickname
            fromAvatar = me.headPic
            toUid = targetId
            timestamp = System.currentTimeMillis()
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: TimMessageContentEvent) {
        // Only custom messages can carry a gift; any other content returns at once.
        val content = event.message as? CustomerMessage ?: return
        val message = event.timMessage
        if (message.groupID != null || message.userID != targetId || targetId != RongConversationFragment.currentTargetId
            || !AutoGreetHelper.isGiftMessage(content.extra)) {
            return
        }
        val gift = content.extra.gift
        gifts.onNext(GiftPlayData().apply {
            giftId = gift.id
            giftName = gift.name
            giftIcon = gift.imgPreview
            giftPrice = gift.price?.toIntOrNull() ?: 0
            giftNum = gift.num?.toIntOrNull() ?: 1
            // An empty androidEffect falls back to the VAP effect.
            androidEffect = if (gift.androidEffect.isNullOrEmpty()) gift.androidVapEffect else gift.androidEffect
            showType = gift.showType
            fromUid = content.user?.id
            fromNickname = content.user?.name
            fromAvatar = content.user?.icon
            toUid = UserInfoConfig.getInstance().id
            // The message's time is in seconds; multiplying by 1000 gives ms, so 1700000000
            // becomes 1700000000000.
            timestamp = message.timestamp * 1000
        })
    }

    /** Hands over, and forgets, the effects stored for the user's chat while it was not on screen. */
    fun playStoredEffects(targetId: String) {
        // Set first, so that live events for this chat pass the checks in onSendGift and onMessage
        // from now on.
        this.targetId = targetId
        // The DAO call runs on the io thread, and the result is handled on the main thread, where
        // the bus post happens.
        disposables.add(Single.fromCallable { AppDatabase.getInstance().giftEffectDao().takeByTarget(targetId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ effects ->
                if (effects.isNotEmpty()) {
                    // All stored effects go out in one event, queued in the order the DAO returned
                    // them; an empty result posts nothing.
                    EventBus.getDefault().post(GiftPlayEvent(LinkedBlockingQueue(effects.map(::toPlayData)), targetId))
                }
            }, Throwable::printStackTrace))
    }

    /**
     * Unlike the live paths, stored effects also carry the receiver's nickname and avatar, and
     * they keep their stored timestamp.
     */
    private fun toPlayData(effect: GiftEffect) = GiftPlayData().apply {
        giftId = effect.giftId
        giftName = effect.giftName
        giftIcon = effect.imgPreview
        giftPrice = effect.price?.toIntOrNull() ?: 0
        giftNum = effect.count?.toIntOrNull() ?: 1
        androidEffect = effect.effect
        showType = effect.showType
        fromUid = effect.fromUid
        fromNickname = effect.fromNickname
        fromAvatar = effect.fromHeadPic
        toUid = effect.toUid
        toNickname = effect.toNickname
        toAvatar = effect.toHeadPic
        timestamp = effect.timestamp
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        // Disposes a read that is still running, so its result is not posted after the model is
        // gone.
        disposables.clear()
    }
}
