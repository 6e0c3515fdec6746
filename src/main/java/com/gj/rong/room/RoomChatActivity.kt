/*
 * Runs one chat room's screen for the room id in the intent extras. initData loads the room
 * through RoomViewModel, joins its IM group through RoomImManager, and only then loads recent
 * history. Live group messages arrive through onRoomMessage and go into the messages list, and
 * each row picks its binder per message. Sending goes to the server first through the view model
 * and only then to the group. The message joins the list at once and its row is redrawn when the
 * IM send ends. onDestroy removes the listeners and calls joinOrQuit with 2 when room data is
 * present.
 */
package com.gj.rong.room

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.EnterVoiceRoomCheckEvent
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.config.AnalyticsConfig
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.bean.JumpInfo
import com.gj.rong.conversations.ConversationMessageConverter
import com.gj.rong.dialog.RoomSendRedPackageDialog
import com.gj.rong.dialog.RoomVoiceAnnouncementDialog
import com.gj.rong.dialog.TaskRewardDialog
import com.gj.rong.dialog.VoiceRoomViewBinder
import com.gj.rong.event.AvatarClickEvent
import com.gj.rong.event.GroupKickedEvent
import com.gj.rong.event.OnSendPkgGiftEvent
import com.gj.rong.event.UserEnterRoomEvent
import com.gj.rong.gift.GiftPanelListener
import com.gj.rong.gift.RoomGiftBottomSheetFragment
import com.gj.rong.model.LivingVRBean
import com.gj.rong.room.itembinder.RoomMeMessageBinder
import com.gj.rong.room.itembinder.RoomMeMsgHolder
import com.gj.rong.room.itembinder.RoomMessageHolderBase
import com.gj.rong.room.itembinder.RoomNotifyMessageBinder
import com.gj.rong.room.itembinder.RoomOnlineBinder
import com.gj.rong.room.itembinder.RoomOtherMessageBinder
import com.gj.rong.room.keydelete.KeyDeleteHelper
import com.gj.rong.room.keydelete.span.MentionSpan
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomExtra
import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomMessageInfo
import com.gj.rong.room.message.RoomNotifyExtra
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.gj.rong.room.model.RoomMember
import com.gj.rong.room.model.RoomSendRequest
import com.gj.rong.room.model.SimpleRoomData
import com.gj.rong.utils.ClickEventDispatcher
import com.lormedex.calridex.live.model.LiveGift
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.voiceroom.VoiceRoomConstant
import com.zenlemex.chatpay.common.ui.RechargeHelper
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_room_chat.*
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.JsonUtil
import tv.zenlemex.core.util.UiUtils

/**
 * A chat room (a family's room when isFamily), for the room of the extra ROOM_ID: the messages of
 * its IM group through the room's rows (mine, others' and the notices), sending with mentions of
 * the members online, members entering, top messages, red packages, the voice notice, signing in
 * and the family's living voice rooms.
 */
class RoomChatActivity : BaseMFragmentActivity(), RoomImManager.RoomMessageListener,
    RoomMessageHolderBase.OnMsgClickListener, RoomMessageHolderBase.OnMsgListener,
    RoomMeMsgHolder.OnErrorIconClickListener, RoomNotifyMessageBinder.OnMsgProcessListener {

    companion object {
        /**
         * Intent extra keys that the start methods write and initMembers and initWidgets read.
         */
        const val ROOM_ID = "ROOM_ID"
        const val IS_FAMILY = "IS_FAMILY"
        const val ROOM_DATA = "ROOM_DATA"
        /**
         * How many recent group messages loadHistory asks for when the screen opens.
         */
        private const val HISTORY_COUNT = 50

        /** The rows show family roles. */
        private const val ROOM_TYPE_FAMILY = 1

        /** The rows of a room that is not a family's. */
        private const val ROOM_TYPE_CHAT = 0

        /** A balance too low for the gift. */
        private const val CODE_BALANCE_LOW = 50203

        @JvmStatic
        fun start(activity: Activity, data: SimpleRoomData) {
            // This form opens the room as a family's and passes the room data, so the title can
            // show before loadRoom returns.
            activity.startActivity(Intent(activity, RoomChatActivity::class.java).putExtra(ROOM_ID, data.roomId).putExtra(ROOM_DATA, data).putExtra(IS_FAMILY, true))
        }

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, roomId: String?, isFamily: Boolean = false) {
            // This form passes no ROOM_DATA, so the title stays empty until loadRoom delivers the
            // room; a null roomId becomes an empty string in initMembers.
            activity.startActivity(Intent(activity, RoomChatActivity::class.java).putExtra(ROOM_ID, roomId).putExtra(IS_FAMILY, isFamily))
        }
    }

    private var roomId = ""
    private var roomData: SimpleRoomData? = null
    /**
     * The rows of the message list. The shown code only ever adds V2TIMMessage objects, which
     * binderOf relies on when it casts each item.
     */
    private val messages = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(messages)
    private val onlineAdapter = MultiTypeAdapter()
    private val livingAdapter = MultiTypeAdapter()
    private lateinit var model: RoomViewModel
    private var avatarClicks: Disposable? = null
    private var giftPanel: RoomGiftBottomSheetFragment? = null
    /**
     * A callback for calls whose outcome the screen does not act on, such as marking the group
     * read.
     */
    private val ignored = object : V2TIMCallback {
        override fun onSuccess() {}
        override fun onError(code: Int, desc: String?) {}
    }

    override fun getLayoutRes(): Int = R.layout.activity_room_chat

    override fun initMembers() {
        roomId = intent.getStringExtra(ROOM_ID) ?: ""
        roomData = intent.getParcelableExtra(ROOM_DATA)
        // ViewModelProvider keeps the same RoomViewModel across configuration changes of this
        // activity.
        model = ViewModelProvider(this)[RoomViewModel::class.java]
    }

    override fun initWidgets() {
        // Shows the name from the intent's data at once; loadRoom sets it again later.
        tvRoomName.text = roomData?.name
        // The family extra picks the row style that both message binders get.
        val roomType = if (intent.getBooleanExtra(IS_FAMILY, false)) ROOM_TYPE_FAMILY else ROOM_TYPE_CHAT
        val meBinder = RoomMeMessageBinder(this, this, this, roomType, this)
        val othersBinder = RoomOtherMessageBinder(this, this, roomType, this)
        val notifyBinder = RoomNotifyMessageBinder(this)
        // Each binder gets the same list object the adapter shows.
        meBinder.setMessageList(messages)
        othersBinder.setMessageList(messages)
        notifyBinder.setMessageList(messages)
        // One registration covers all items, and the class linker sends each message to one of the
        // three binders through binderOf.
        adapter.register(Any::class.java).to(meBinder, othersBinder, notifyBinder)
            .withClassLinker(ClassLinker<Any> { _, item -> binderOf(item as V2TIMMessage) })
        rvMessages.layoutManager = LinearLayoutManager(this)
        rvMessages.adapter = adapter
        // Tapping a member in the online list puts a mention of them into the input.
        onlineAdapter.register(RoomMember::class.java, RoomOnlineBinder(AdapterView.OnItemClickListener { _, _, position, _ ->
            mention(onlineAdapter.items[position] as RoomMember)
        }))
        rvOnline.layoutManager = LinearLayoutManager(this)
        rvOnline.adapter = onlineAdapter
        // Tapping a living voice room posts an EnterVoiceRoomCheckEvent with the room's id rather
        // than opening the room here.
        livingAdapter.register(LivingVRBean::class.java, VoiceRoomViewBinder { room ->
            EventBus.getDefault().post(EnterVoiceRoomCheckEvent(room.roomId, 0, 5))
        })
        rvLivingRooms.layoutManager = LinearLayoutManager(this)
        rvLivingRooms.adapter = livingAdapter
        // The top-message view and the member-entry view live in their own fragments, placed into
        // their frames as the widgets are set up.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flTopMsg, TopMsgFloatFragment.newInstance(true))
            .replace(R.id.flUserJoin, UserJoinFragment())
            .commit()
    }

    /** Notices through the notice rows, the rest by who sent them. */
    private fun binderOf(message: V2TIMMessage): Class<out ItemViewBinder<Any, *>> {
        // Notice kinds are checked first, so a notice sent by this user still shows as a notice
        // and not as one of the user's own rows.
        val content = ConversationMessageConverter.toMessageContent(message)
        return when {
            content is RoomNotifyMessage || content is RoomHideMessage -> RoomNotifyMessageBinder::class.java
            message.isSelf -> RoomMeMessageBinder::class.java
            else -> RoomOtherMessageBinder::class.java
        }
    }

    override fun setEventsListeners() {
        ivBack.setOnClickListener { finish() }
        // The text is trimmed before sending, and the mention ids are read from the input's spans
        // at the moment of the tap.
        tvSend.setOnClickListener { sendText(etMessage.text.toString().trim(), mentioned()) }
        // Each opening of the online list reloads the members; closing it only hides it.
        tvOnline.setOnClickListener { toggle(rvOnline) { model.loadMembers(roomId) { show(onlineAdapter, it) } } }
        tvLivingRooms.setOnClickListener { toggle(rvLivingRooms) { model.loadLivingRooms(roomId) { show(livingAdapter, it) } } }
        tvVoiceNotice.setOnClickListener { showVoiceNotice() }
        tvSign.setOnClickListener {
            // After a successful sign-in the local room data is marked signed, the button hides,
            // and the reward dialog shows.
            model.sign(roomId) { reward ->
                roomData?.isSign = true
                tvSign.visibility = View.GONE
                TaskRewardDialog.show(this, reward)
            }
        }
        ivRedPackage.setOnClickListener { showRedPackage() }
        ivGift.setOnClickListener { openGiftPanel() }
        // A delete key press goes to KeyDeleteHelper first; when it returns true the event counts
        // as handled and the input does not delete on its own. Key releases and other keys always
        // pass on.
        etMessage.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && KeyDeleteHelper.onDelDown(etMessage.text)
        }
        // Avatar clicks from anywhere on the RxBus open that user's page; the subscription is
        // disposed in onDestroy.
        avatarClicks = RxBus.getInstance().toObservable(AvatarClickEvent::class.java).subscribe { onAvatarClick(it.userInfo) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The listener is added before the group is joined and removed in onDestroy; onRoomMessage
        // drops messages for other groups.
        RoomImManager.Holder.get().addListener(this)
        EventBus.getDefault().register(this)
        // A failed room load closes the screen. On success the loaded data replaces what the
        // intent gave, and the shared cosmetics take this room's values.
        model.loadRoom(roomId, { finish() }) { data ->
            roomData = data
            RoomCosmeticsHolder.CosmeticsManager.getInstance().update(data)
            tvRoomName.text = data.name
            // Sign-in shows only to a user who has not signed in and whose identity is not 6.
            tvSign.visibility = if (data.isSign || data.identity == 6) View.GONE else View.VISIBLE
            // History loads only once the group is joined, and only then is joinOrQuit called with
            // 1; a failed join just shows the IM error.
            RoomImManager.Holder.get().joinGroup(roomId, object : V2TIMCallback {
                override fun onSuccess() {
                    loadHistory()
                    model.joinOrQuit(roomId, 1)
                }

                override fun onError(code: Int, desc: String?) {
                    UiUtils.showToast(desc)
                }
            })
        }
    }

    private fun loadHistory() {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(roomId, HISTORY_COUNT, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(history: List<V2TIMMessage>) {
                // The SDK returns history newest first, so the list is reversed to put the oldest
                // on top. It is then filtered like live messages and placed before anything that
                // arrived meanwhile.
                messages.addAll(0, history.reversed().filter { isShown(it) })
                adapter.notifyDataSetChanged()
                // E.g. with 50 messages shown the list scrolls to position 49, the newest.
                rvMessages.scrollToPosition(messages.size - 1)
            }

            override fun onError(code: Int, desc: String?) {
                UiUtils.showToast(desc)
            }
        })
        // Marks the group read as soon as history is asked for, without waiting for it to arrive.
        V2TIMManager.getMessageManager().markGroupMessageAsRead(roomId, ignored)
    }

    /** Whether the list shows the message: a kind the app knows, other than a member entering. */
    private fun isShown(message: V2TIMMessage): Boolean {
        // A message the converter cannot read (null content) is never shown.
        val content = ConversationMessageConverter.toMessageContent(message) ?: return false
        // Member-entry messages (hidden messages whose action is entering the room) go to the
        // entry banner instead of the list; other hidden messages still show as notices.
        return !(content is RoomHideMessage && content.extra?.action == VoiceRoomConstant.ACTION_ENTERROOM)
    }

    override fun onRoomMessage(message: V2TIMMessage) {
        // RoomImManager hands every group's messages to every room screen, so this screen keeps
        // only its own room's.
        if (message.groupID != roomId) {
            return
        }
        val content = ConversationMessageConverter.toMessageContent(message)
        // An entry message goes out on the RxBus as a UserEnterRoomEvent, and isShown below then
        // keeps it out of the list.
        if (content is RoomHideMessage && content.extra?.action == VoiceRoomConstant.ACTION_ENTERROOM) {
            RxBus.getInstance().send(UserEnterRoomEvent(entryOf(content.extra)))
        } else if (content is RoomCustomerMessage && content.extra?.msgInfo?.messageType == 2 && content.extra.user != null) {
            RxBus.getInstance().send(content)
        }
        if (isShown(message)) {
            add(message)
            // Each shown live message marks the group read again, so nothing counts as unread
            // while the screen is open.
            V2TIMManager.getMessageManager().markGroupMessageAsRead(roomId, ignored)
        }
    }

    /** What the entry of the member shows: the name, the avatar and the mount. */
    private fun entryOf(extra: RoomNotifyExtra): Map<String, String> {
        // All keys and values are strings: a missing id, name or avatar becomes an empty string,
        // while honorIcon is left out when null.
        val entry = HashMap<String, String>()
        entry["uid"] = extra.uid ?: ""
        entry["nickName"] = extra.nickname ?: ""
        entry["headPic"] = extra.headPic ?: ""
        // A mount is named only when it has an effect; then mountId is "1" and androidMount holds
        // the effect.
        extra.mount?.effect?.let {
            entry["mountId"] = "1"
            entry["androidMount"] = it
        }
        extra.honorIcon?.let { entry["honorIcon"] = it }
        entry["wealthLevel"] = extra.wealthLevel.toString()
        return entry
    }

    private fun add(message: V2TIMMessage) {
        messages.add(message)
        // Inserting at the end and scrolling there keeps the newest message in view.
        adapter.notifyItemInserted(messages.size - 1)
        rvMessages.scrollToPosition(messages.size - 1)
    }

    private fun refresh(message: Any?) {
        // Finds the row by equality in messages; a message no longer in the list is ignored.
        val position = messages.indexOf(message)
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Hides a visible list, or shows a hidden one and calls load, so its content is fresh each
     * time it opens.
     */
    private fun toggle(list: View, load: () -> Unit) {
        if (list.visibility == View.VISIBLE) {
            list.visibility = View.GONE
        } else {
            list.visibility = View.VISIBLE
            load()
        }
    }

    private fun show(listAdapter: MultiTypeAdapter, items: List<Any>) {
        // Replaces the items outright rather than merging them with what was shown.
        listAdapter.items = items
        listAdapter.notifyDataSetChanged()
    }

    /** Puts "@name " into the input as one mention of the member. */
    private fun mention(member: RoomMember) {
        // Picking a member closes the online list.
        rvOnline.visibility = View.GONE
        val text = "@${member.displayName} "
        // A selection of -1 (no cursor) becomes 0, so the mention goes at the start.
        val start = etMessage.selectionStart.coerceAtLeast(0)
        etMessage.text.insert(start, text)
        // The span covers the whole inserted text, trailing space included; e.g. "@Ann " inserted
        // at 3 spans 3 to 8. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after it
        // out of the mention.
        etMessage.text.setSpan(MentionSpan(member, UiUtils.getColor(R.color.room_mention)), start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        etMessage.setSelection(start + text.length)
    }

    /**
     * Ids come from the spans still in the input, so a mention the user deleted is not sent;
     * distinct keeps one id for a member mentioned twice.
     */
    private fun mentioned(): List<String> =
        etMessage.text.getSpans(0, etMessage.text.length, MentionSpan::class.java).map { it.member.userId }.distinct()

    /**
     * The server takes the text first (it may refuse it); then the message goes to the group as
     * the server tells the sender is shown.
     */
    private fun sendText(text: String, mentioned: List<String>) {
        // Nothing is sent before room data exists, nor when the trimmed text is empty.
        val data = roomData ?: return
        if (text.isEmpty()) {
            return
        }
        val request = RoomSendRequest()
        request.roomId = roomId
        request.message = text
        request.type = "text"
        // Mentioned ids go comma-joined, e.g. "7,9"; with no mention, toUid is null.
        request.toUid = if (mentioned.isEmpty()) null else mentioned.joinToString(",")
        model.send(request) { reward ->
            // What was typed meanwhile stays.
            if (etMessage.text.toString().trim() == text) etMessage.setText("")
            // A message with mentions goes as the at-kind content with the at tag; otherwise it
            // goes as plain room content with the custom tag.
            val content = if (mentioned.isEmpty()) RoomCustomerMessage() else RoomCustomerAtMessage()
            content.content = text
            content.extra = RoomCustomExtra()
            // The sender info takes the identity, VIP level and mbId from the server's reply, not
            // from the room data.
            content.extra.user = ownInfo(data, reward.identity, reward.vipLevel, reward.mbId)
            // msgInfo also comes from the reply; onRoomMessage reads its messageType when messages
            // arrive.
            content.extra.msgInfo = reward.msgInfo
            send(content, if (mentioned.isEmpty()) ConversationMessageConverter.TAG_ROOM_CUSTOM else ConversationMessageConverter.TAG_ROOM_AT)
        }
    }

    private fun ownInfo(data: SimpleRoomData, identity: Int, vipLevel: Int, mbId: Int): SimpleUserInfo =
        SimpleUserInfo.createOwnInfo(UserInfoConfig.getInstance(), data.isOwner, identity, vipLevel, mbId, data.takeIf { it.honorData != null })

    private fun send(content: RoomCustomerMessage, tag: String) {
        // The content's JSON becomes the custom data, its text the description, and the tag the
        // extension that names the kind.
        val message = V2TIMManager.getMessageManager().createCustomMessage(
            JsonUtil.getInstance().toJson(content).toByteArray(), content.content, tag.toByteArray())
        // The message is sent and then added at once, so it shows while still sending; sendToGroup
        // redraws its row when the send ends.
        sendToGroup(message)
        add(message)
    }

    private fun sendToGroup(message: V2TIMMessage) {
        // Success and failure both just redraw the row so it can show the message's new status;
        // the message passed back is not used.
        RoomImManager.Holder.get().send(message, roomId, object : V2TIMSendCallback<V2TIMMessage> {
            override fun onProgress(progress: Int) {}

            override fun onSuccess(sent: V2TIMMessage) = refresh(message)

            override fun onError(code: Int, desc: String?) = refresh(message)
        })
    }

    private fun showRedPackage() {
        val data = roomData ?: return
        // The dialog's request gets the room id here. Once the server accepts it, the dialog
        // closes and a red-package message goes to the group.
        RoomSendRedPackageDialog().showSendRedPackageDialog(false, this) { dialog, request ->
            request.roomId = roomId
            model.sendRedPackage(request) { info ->
                dialog.dismiss()
                val content = RoomCustomerMessage()
                content.content = getString(R.string.room_red_package_text)
                content.extra = RoomCustomExtra()
                // Here the sender info takes the identity, VIP level and mbId from the room data
                // itself.
                content.extra.user = ownInfo(data, data.identity, data.vipLevel, data.mbId)
                content.extra.redPackage = info
                // Unlike the text path, msgInfo is built here, with messageType 1 and the
                // message's text, rather than taken from a server reply.
                content.extra.msgInfo = RoomMessageInfo().apply {
                    messageType = 1
                    this.content = content.content
                }
                send(content, ConversationMessageConverter.TAG_ROOM_CUSTOM)
            }
        }
    }

    /** The room's gift panel over the page: its gifts and the balance, for the member picked in it. */
    private fun openGiftPanel() {
        // The panel fragment is made and added over the content only on the first open; later
        // opens reuse it.
        val panel = giftPanel ?: RoomGiftBottomSheetFragment().also {
            giftPanel = it
            it.setPanelListener(giftListener)
            // commitNow adds the fragment at once, so open can be called on it straight after.
            supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
        // Gifts are reloaded on every open.
        model.loadGifts()
        panel.open()
    }

    private val giftListener = object : GiftPanelListener {
        /** Sends the gift to the member picked in the panel; the room's group gets its message from the server. */
        override fun onSendGift(gift: LiveGift, num: String) {
            // With no receiver picked, a toast asks for one and nothing is sent.
            val member = giftPanel?.getReceiver() ?: return UiUtils.showToast(R.string.gift_choose_receiver)
            // The count is parsed with toInt. A failure with code CODE_BALANCE_LOW opens the
            // recharge instead.
            model.sendGift(member, gift, num.toInt(), { if (it.code == CODE_BALANCE_LOW) onBalanceClick() }) { response ->
                if (!gift.pkgItemsetId.isNullOrEmpty()) {
                    EventBus.getDefault().post(OnSendPkgGiftEvent(gift.pkgItemsetId, response.pkgNum))
                }
            }
        }

        // Also reached when a gift fails because the balance is too low.
        override fun onBalanceClick() = RechargeHelper().showRecharge(this@RoomChatActivity, 1)

        /** The room's panel shows no user card, so there is nobody to report from it. */
        override fun onReport() {}

        // The panel asks for a fresh balance; the view model loads it.
        override fun refreshBalance() = model.loadBalance()
    }

    private fun showVoiceNotice() {
        val data = roomData ?: return
        val dialog = RoomVoiceAnnouncementDialog(this)
        // The dialog edits the voice notice and shows the room announcement as its tips; an absent
        // one shows as empty.
        dialog.announcement = data.voiceNotice ?: ""
        dialog.tips = data.announcement ?: ""
        dialog.saveBlock = { notice ->
            model.editVoiceNotice(roomId, notice) {
                // The local room data takes the new notice only after the server saves it, so the
                // next opening shows it.
                data.voiceNotice = notice
                UiUtils.showToast(R.string.room_voice_notice_saved)
            }
        }
        dialog.show()
    }

    override fun onLongClick(anchor: View?, items: List<String?>?, isSelf: Boolean, text: String?) {
        // Without an anchor no menu is shown.
        anchor ?: return
        val menu = PopupMenu(this, anchor)
        items?.forEach { menu.menu.add(it) }
        menu.setOnMenuItemClickListener {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("message", text))
            UiUtils.showToast(getString(R.string.chat_copied))
            true
        }
        menu.show()
    }

    override fun onRedPackageClick(message: Any?, redPackage: RedPackageInfo, currentUser: SimpleUserInfo?) {
        // Once the server opens it, the package's id is recorded for analytics, the coins won are
        // shown, and the row is redrawn.
        model.openRedPackage(redPackage.id) { info ->
            AnalyticsConfig.getInstance().setRedPackageReceived(redPackage.id.toString())
            UiUtils.showToast(getString(R.string.room_redpackage_open, info.coin))
            refresh(message)
        }
    }

    override fun onAvatarClick(user: SimpleUserInfo) {
        ClickEventDispatcher.getInstance().dispatch(JumpInfo.ofUser(user.uid, user.nickname))
    }

    /** A game GIF that has played once shows its result from then on. */
    override fun onGameGifState(v2TIMMessage: V2TIMMessage, gifState: Int) {
        // Only state 2 redraws the row; other states change nothing here.
        if (gifState == 2) {
            refresh(v2TIMMessage)
        }
    }

    /** Sends a failed message again. */
    override fun onErrorIconClick(msg: Any?, isTopMsg: Boolean) {
        // Only a message whose send failed is sent again. It is the same object, so refresh finds
        // its row when the send ends.
        if (msg is V2TIMMessage && msg.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            sendToGroup(msg)
        }
    }

    /** Welcomes the member in the room, mentioning them. */
    override fun onWelcomeUser(uid: String, userName: String, message: MutableList<V2TIMMessage>, welcome: String) {
        // Goes through sendText with the member's id as the only mention, so it is sent as an
        // at-message to that uid.
        sendText(getString(R.string.room_welcome, userName, welcome), listOf(uid))
    }

    override fun onInfoCard(extra: RoomNotifyExtra) {
        ClickEventDispatcher.getInstance().dispatch(JumpInfo.ofUser(extra.uid, extra.nickname))
    }

    override fun onCloseRoom(roomId: String?) {
        finish()
    }

    /** Taken out of the room's group (kicked from the family): the user leaves the room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: GroupKickedEvent) {
        // Kicks from other groups are ignored.
        if (event.groupID == roomId) {
            UiUtils.showToastRes(R.string.vr_kicked)
            finish()
        }
    }

    override fun onDestroy() {
        // Undoes the registrations made in initData; left in place, they would keep delivering
        // messages to a finished screen.
        RoomImManager.Holder.get().removeListener(this)
        EventBus.getDefault().unregister(this)
        avatarClicks?.dispose()
        // joinOrQuit is called with 2 only when room data exists, whether it came from the intent
        // or from loadRoom.
        if (roomData != null) {
            model.joinOrQuit(roomId, 2)
        }
        super.onDestroy()
    }
}
