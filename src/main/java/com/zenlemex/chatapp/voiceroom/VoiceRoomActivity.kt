/*
 * Runs the screen for whatever room VoiceRoomHelper holds. initWidgets takes that room into
 * RoomManager, enters the TRTC audio room and builds the seat, message, top-user and interaction
 * lists. setEventsListeners wires the buttons, joins the room's IM group and registers for room
 * messages and bus events. Each group message goes through onRoomMessage into handle, which
 * updates RoomManager's seats, posts bus events for the entry, gift and floating views and appends
 * shown actions to the message list. updateMicButton is the one place that switches the audio
 * between audience and speaker, following RoomManager.mySeat(); leave quits the group and the
 * audio and closes the screen.
 */
package com.zenlemex.chatapp.voiceroom

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.gj.basemodule.LeaveVoiceRoomEvent
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.select_photo.PhotoSelector
import com.gj.rong.dialog.RoomSendRedPackageDialog
import com.gj.rong.event.VoiceRoomApplyStatusChangeEvent
import com.gj.rong.event.VoiceRoomFloatEvent
import com.gj.rong.event.VoiceRoomGiftChangeEvent
import com.gj.rong.event.VoiceRoomSeatChangeEvent
import com.gj.rong.event.VoiceRoomStartAudioEvent
import com.gj.rong.event.VoiceRoomUserEnterEvent
import com.gj.rong.event.VoiceRoomUserLeaveEvent
import com.gj.rong.room.RoomImManager
import com.gj.rong.room.message.VRTopUser
import com.gj.rong.room.message.VocalRoomMessage
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.Filter
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.voiceroom.VoiceRoomConstant.*
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.zenlemex.chatapp.voiceroom.bean.VRInfo
import com.zenlemex.chatapp.voiceroom.bean.VRInteractData
import com.zenlemex.chatapp.voiceroom.dialog.VRSelfInfoDialog
import kotlinx.android.synthetic.main.activity_voice_room.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils
import java.io.File
import java.nio.charset.StandardCharsets

/**
 * The room screen, for the room in VoiceRoomHelper: its seats (the chat or the CP layout), its top
 * users, the room's messages from its IM group with the welcome lines, the entry effects and the
 * floating screen; sending a message or an interaction, taking and leaving a seat, the user lists
 * and the private messages panel; the owner's background. The room's audio: the user listens, and
 * speaks from a seat with the seat's microphone open.
 */
@Route(path = "/chat/VoiceRoomActivity")
class VoiceRoomActivity : BaseMFragmentActivity(), VRWheatPositionFragment.OnSeatClickListener,
    RoomImManager.RoomMessageListener {

    /**
     * WELCOME picks the item binder in the message list's class linker, and SHOWN decides in
     * handle whether a message is appended. Actions outside SHOWN, such as ACTION_LEAVEROOM,
     * ACTION_APPLYMICFAILED, ACTION_RELATIONEFFECT and ACTION_CLEARSCREEN, act on the screen but
     * add no row.
     */
    companion object {
        /** The actions whose line is a welcome line. */
        private val WELCOME = setOf(ACTION_ENTERROOM, ACTION_WELMSG_NEW, ACTION_SETADMIN, ACTION_OPENREDPACKAGE, ACTION_BESTREDPACKAGE)

        /** The actions that show in the message list. */
        private val SHOWN = WELCOME + setOf(
            ACTION_SENDMSG, ACTION_SHOWNOTICE, ACTION_BANMSG, ACTION_ADDBLACK, ACTION_KICKUSER, ACTION_INTERACTMSG, ACTION_SENDGIFT,
            ACTION_SENDREDPACKAGE, ACTION_SENDRELATIONINVITE, ACTION_SENDRELATIONMSG, ACTION_SWEETCPHELPERMSG
        )
    }

    private val viewModel by lazy { ViewModelProvider(this).get(VoiceRoomViewModel::class.java) }
    private lateinit var room: VRInfo
    /**
     * The adapter below wraps this same list, so handle changes it in place and then notifies the
     * adapter of exactly that change.
     */
    private val messages = mutableListOf<Any>()
    private val messageAdapter = MultiTypeAdapter(messages)
    private var bottomMessage: VoiceRoomBottomMessageFragment? = null
    private var giftPanel: VoiceRoomSeatGiftFragment? = null
    /**
     * One shared TRTC instance serves the whole screen: enterRoom here, role and local audio
     * switches in updateMicButton, and exitRoom in leave.
     */
    private val audio by lazy { TRTCCloud.sharedInstance(applicationContext) }
    /** The user's microphone sends from a seat. */
    private var sending = false

    override fun getLayoutRes(): Int = R.layout.activity_voice_room

    override fun initWidgets() {
        val current = VoiceRoomHelper.getCurrentRoom()
        // With no current room the screen closes at once and room stays uninitialized.
        // setEventsListeners and initData check for that and return early.
        if (current == null) {
            finish()
            return
        }
        room = current
        // Clears any earlier room state in RoomManager (seats, application, honour) before loading
        // this room's seats, so mySeat and isRoomOwner below already refer to this room.
        RoomManager.enter(room)
        viewModel.initData(room)
        audio.enterRoom(TRTCCloudDef.TRTCParams().apply {
            userId = UserInfoConfig.getInstance().id
            strRoomId = room.roomId
        }, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM)
        tvRoomTitle.text = room.title
        // The background, notice and clean-screen buttons are owner-only and share one visibility.
        tvBg.visibility = if (RoomManager.isRoomOwner()) View.VISIBLE else View.GONE
        tvNotice.visibility = tvBg.visibility
        tvCleanScreen.visibility = tvBg.visibility
        showBg(room.bg)
        showOnline(room.onlineNum)

        // A room type of "1" gets the CP seat layout; every other value gets the chat layout.
        // Either way, taps come back to this activity through OnSeatClickListener.
        val seats: VRWheatPositionFragment = if (room.type == "1") VRSeatCpFragment() else VRSeatFragment()
        seats.listener = this
        supportFragmentManager.beginTransaction()
            .add(R.id.flSeat, seats)
            .add(R.id.flEntry, VREntryAnimFragment())
            .add(R.id.flGiftPlay, VoiceRoomGiftPlayFragment())
            .commitNow()

        rvTopUsers.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvTopUsers.adapter = MultiTypeAdapter(room.topUsers).apply {
            register(VRTopUser::class.java, VoiceRoomHeadItemBind { onUserClick(it.uid) })
        }

        // On a red package row, tapping asks the server to open the package and redraws only that
        // row with the returned hasClicked. Any other short tap opens the sender's profile; long
        // taps are ignored.
        val onMessageClick = { view: View, msg: VocalRoomMessage, isLongClick: Boolean, pos: Int ->
            val redPackage = msg.redPackage
            if (view.id == R.id.rpLayout && redPackage != null) {
                // the answer tells whether the package shows opened
                viewModel.openRedPackage(redPackage.id.toString()) { info, _ ->
                    if (info != null) {
                        redPackage.hasClicked = info.hasClicked
                        messageAdapter.notifyItemChanged(pos)
                    }
                }
            } else if (!isLongClick) {
                // Takes the first non-null of fromUid, content.uid and uid. If all are null, the
                // empty string makes onUserClick return without doing anything.
                onUserClick(msg.fromUid ?: msg.content?.uid ?: msg.uid ?: "")
            }
        }
        // One VocalRoomMessage type maps to two binders. The linker picks the welcome binder for
        // WELCOME actions and the ordinary binder for every other action.
        messageAdapter.register(VocalRoomMessage::class.java)
            .to(VoiceRoomMsgWelcomeItemBind(onMessageClick), VoiceRoomMsgItemBind(onMessageClick))
            .withClassLinker { _, msg ->
                if (msg.action in WELCOME) VoiceRoomMsgWelcomeItemBind::class.java else VoiceRoomMsgItemBind::class.java
            }
        rvMessage.layoutManager = LinearLayoutManager(this)
        rvMessage.adapter = messageAdapter

        rvInteract.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvInteract.adapter = MultiTypeAdapter(room.interacts).apply {
            register(VRInteractData::class.java, VRInteractBinder {
                viewModel.vrInteract(it)
                // The interaction row hides itself after each pick; tvInteract toggles it back.
                rvInteract.visibility = View.GONE
            })
        }
    }

    override fun setEventsListeners() {
        if (!::room.isInitialized) {
            return
        }
        UiUtils.setOnClickListener(tvSend) {
            val text = etInput.text.toString().trim()
            if (text.isNotEmpty()) {
                viewModel.sendMsg(text) { etInput.setText("") }
            }
        }
        // The one button has three states, matching the label set in updateMicButton: seated means
        // leave the seat, applying means cancel the application, otherwise take a seat. Position 0
        // reaches onSeatClick, which passes null instead of a seat number.
        UiUtils.setOnClickListener(tvMic) {
            when {
                // No screen update here; the seat change comes back as a group message, and handle
                // then calls updateMicButton.
                RoomManager.mySeat() != null -> viewModel.leaveMic {}
                RoomManager.isApplyingMic() -> viewModel.cancelMicApply { updateMicButton() }
                else -> onSeatClick(0)
            }
        }
        UiUtils.setOnClickListener(tvMicSwitch) { viewModel.changeMic {} }
        UiUtils.setOnClickListener(tvOnline) {
            VRUserListDialog().show(supportFragmentManager, "VRUserListDialog")
        }
        UiUtils.setOnClickListener(tvInteract) {
            rvInteract.visibility = if (rvInteract.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        UiUtils.setOnClickListener(tvMessage) { openMessages() }
        UiUtils.setOnClickListener(tvGift) { openGiftPanel() }
        UiUtils.setOnClickListener(tvRedPackage) { sendRedPackage() }
        UiUtils.setOnClickListener(tvBg) { pickBg() }
        UiUtils.setOnClickListener(tvNotice) { editNotice() }
        UiUtils.setOnClickListener(tvCleanScreen) { viewModel.cleanScreen {} }
        // the main screen quits the room, shows the owner its result, then forgets the room
        UiUtils.setOnClickListener(tvQuit) {
            val owner = RoomManager.isRoomOwner()
            EventBus.getDefault().post(LeaveVoiceRoomEvent(owner, if (owner) 1 else 2))
            leave(false)
        }
        // The user counts as applying only while the position is above 0 and the user holds no
        // seat. Once seated, the application state is dropped.
        viewModel.applyMicPos.observe(this, Observer {
            RoomManager.setApplyingMic(it > 0 && RoomManager.mySeat() == null)
            updateMicButton()
        })
        // Registered here and removed in onDestroy. onDestroy checks isRegistered first, because
        // this method returns early when there is no room.
        RoomImManager.Holder.get().addListener(this)
        EventBus.getDefault().register(this)
        // in the room's group, the room's messages reach this screen
        V2TIMManager.getInstance().joinGroup(room.groupId, null, object : V2TIMCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String?) {
                Logger.log("VoiceRoomActivity", "joinGroup $code $desc")
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!::room.isInitialized) {
            return
        }
        // Enter-mic mode 0 is taken as auto mode. The -1 seat change and the updateMicButton call
        // set up the seat views, the mic label and the audio role before any message arrives.
        viewModel.isAutoMode.value = room.enterMicMode == 0
        viewModel.seatChange.value = VoiceRoomSeatChangeEvent(-1)
        updateMicButton()
    }

    /** An empty seat: the user takes it, or applies for it, then learns how the application stands. */
    override fun onSeatClick(position: Int) {
        // The owner never takes or applies for a seat by tapping, which matches tvMic being hidden
        // for the owner.
        if (RoomManager.isRoomOwner()) {
            return
        }
        // Position 0 or below becomes null, so tvMic's generic request names no seat.
        viewModel.enterMic(if (position > 0) position else null) { viewModel.getUserList(7, true) }
    }

    /** A user: the user's own card for the user, else the other user's page. */
    override fun onUserClick(uid: String) {
        if (uid.isEmpty()) {
            return
        }
        if (uid == UserInfoConfig.getInstance().id) {
            viewModel.userInfo(uid) { VRSelfInfoDialog.newInstance(it).show(supportFragmentManager, VRSelfInfoDialog.TAG) }
        } else {
            OtherInfoActivity.start(this, uid)
        }
    }

    /**
     * Only custom messages of this room's group whose extension decodes, as UTF-8, to exactly
     * VocalRoomMessage.TAG get through. Their data is then parsed as VocalRoomMessage JSON.
     */
    override fun onRoomMessage(message: V2TIMMessage) {
        val elem = message.customElem ?: return
        if (message.groupID != room.groupId || elem.extension == null
            || String(elem.extension, StandardCharsets.UTF_8) != VocalRoomMessage.TAG) {
            return
        }
        handle(Gson().fromJson(String(elem.data, StandardCharsets.UTF_8), VocalRoomMessage::class.java))
    }

    private fun handle(msg: VocalRoomMessage) {
        // The seat update comes first, so every check below, mySeat included, sees the new seats.
        // Holding a seat ends any pending application.
        msg.seats?.let {
            RoomManager.updateSeats(it)
            if (RoomManager.mySeat() != null) {
                RoomManager.setApplyingMic(false)
            }
            // the seat gift panel hears it on the bus
            viewModel.seatChange.value = VoiceRoomSeatChangeEvent(-1).also { e -> EventBus.getDefault().post(e) }
            updateMicButton()
        }
        msg.onlineNum?.let { showOnline(it) }
        val me = UserInfoConfig.getInstance().id
        when (msg.action) {
            ACTION_ENTERROOM -> EventBus.getDefault().post(VoiceRoomUserEnterEvent(msg))
            ACTION_LEAVEROOM -> EventBus.getDefault().post(VoiceRoomUserLeaveEvent(msg))
            // Queues the interaction on the sender's seat and refreshes only that seat.
            // addInteract gives -1 when the sender holds no seat, and then nothing is refreshed.
            ACTION_INTERACTMSG -> msg.interact?.let { interact ->
                val pos = RoomManager.addInteract(msg.fromUid ?: msg.uid, interact)
                if (pos >= 0) {
                    viewModel.seatChange.value = VoiceRoomSeatChangeEvent(pos)
                }
            }
            // Applies only when the failed application is the current user's own: the application
            // state is cleared and the server's text is shown.
            ACTION_APPLYMICFAILED -> if (msg.uid == me) {
                RoomManager.setApplyingMic(false)
                UiUtils.showToast(msg.content?.text)
                updateMicButton()
            }
            ACTION_SENDGIFT -> EventBus.getDefault().post(VoiceRoomGiftChangeEvent(msg))
            ACTION_RELATIONEFFECT -> msg.floating?.let { EventBus.getDefault().post(VoiceRoomFloatEvent(it)) }
            // Clearing happens before the SHOWN check; the clear-screen action is not in SHOWN, so
            // the list stays empty afterwards.
            ACTION_CLEARSCREEN -> {
                messages.clear()
                messageAdapter.notifyDataSetChanged()
            }
        }
        // The new row is always added at the end and scrolled into view.
        if (msg.action in SHOWN) {
            messages.add(msg)
            messageAdapter.notifyItemInserted(messages.size - 1)
            rvMessage.scrollToPosition(messages.size - 1)
        }
        // Runs after the row is added. Being blacklisted or kicked leaves with forget=true, so
        // RoomManager forgets the room as well.
        if ((msg.action == ACTION_ADDBLACK || msg.action == ACTION_KICKUSER) && msg.content?.uid == me) {
            UiUtils.showToastRes(R.string.vr_kicked)
            leave()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VoiceRoomFloatEvent) {
        floatingScreen.shou(event.bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VoiceRoomApplyStatusChangeEvent) {
        updateMicButton()
    }

    private fun showOnline(count: Int) {
        tvOnline.text = getString(R.string.vr_online_count, count)
    }

    /** The seat button and the microphone follow the user's seat and its microphone. */
    private fun updateMicButton() {
        // Seated: speaker role with local audio on, muted whenever micStatus is not 0. Not seated:
        // local audio stops and the role goes back to audience.
        val seat = RoomManager.mySeat()
        if (seat != null) {
            audio.switchRole(TRTCCloudDef.TRTCRoleAnchor)
            audio.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
            audio.muteLocalAudio(seat.micStatus != 0)
            // the main screen reports when the user's sound starts going out
            if (seat.micStatus == 0 && !sending) {
                EventBus.getDefault().post(VoiceRoomStartAudioEvent())
            }
            tvMicSwitch.setText(if (seat.micStatus == 0) R.string.vr_mic_close else R.string.vr_mic_open)
        } else {
            audio.stopLocalAudio()
            audio.switchRole(TRTCCloudDef.TRTCRoleAudience)
        }
        sending = seat != null && seat.micStatus == 0
        tvMicSwitch.visibility = if (seat != null) View.VISIBLE else View.GONE
        tvMic.visibility = if (RoomManager.isRoomOwner()) View.GONE else View.VISIBLE
        tvMic.setText(
            when {
                RoomManager.mySeat() != null -> R.string.vr_leave_seat
                RoomManager.isApplyingMic() -> R.string.vr_cancel_apply
                else -> R.string.vr_take_seat
            }
        )
    }

    private fun openMessages() {
        // The panel is created once and committed with commitNow, so it is attached before open()
        // runs; later taps reuse it.
        val panel = bottomMessage ?: VoiceRoomBottomMessageFragment().also {
            bottomMessage = it
            supportFragmentManager.beginTransaction().add(R.id.flBottomMessage, it).commitNow()
        }
        panel.open()
    }

    /** The seat gift panel: gifts for the users on the seats. */
    private fun openGiftPanel() {
        // The panel is made once, like the messages panel, then called with null on each tap.
        val panel = giftPanel ?: VoiceRoomSeatGiftFragment().also {
            giftPanel = it
            supportFragmentManager.beginTransaction().add(R.id.flGiftPanel, it).commitNow()
        }
        panel.onGiftSent(null)
    }

    /** The owner's notice for the room, which shows to everyone in it as a notice line. */
    private fun editNotice() {
        val input = EditText(this)
        AlertDialog.Builder(this).setTitle(R.string.room_announ).setView(input)
            .setPositiveButton(R.string.vr_confirm) { _, _ -> viewModel.updateNotice(input.text.toString().trim()) {} }
            .show()
    }

    /** A red package for the room: the room's group brings its row to everyone in the room. */
    private fun sendRedPackage() {
        RoomSendRedPackageDialog().showSendRedPackageDialog(true, this) { dialog, request ->
            request.roomId = room.roomId
            viewModel.sendRedPackage(this, request) { dialog.dismiss() }
        }
    }

    /** The owner's new background: a picture from the album, cropped as the cover is, then sent. */
    private fun pickBg() {
        // Single choice with the camera offered. Files whose MIME type contains "gif" are filtered
        // out and hidden, and the first chosen file goes on to cropping.
        Album.image(this).singleChoice().camera(true)
            .filterMimeType(Filter<String> { it.contains("gif") }).afterFilterVisibility(false)
            .onResult(Action<ArrayList<AlbumFile>> { PhotoSelector.startCrop(this, it[0].path, false) })
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful crop result that carries an "image_path" extra is uploaded, and the
        // background shown is the one the server returns.
        val path = data?.getStringExtra("image_path")
        if (requestCode == PhotoSelector.REQUEST_CROP && resultCode == Activity.RESULT_OK && path != null) {
            viewModel.updateVRBG(File(path)) { showBg(it.bg) }
        }
    }

    private fun showBg(bg: String?) {
        if (!bg.isNullOrEmpty()) {
            ImageLoader.getInstance().loadImage(this, ivRoomBg, bg)
        }
    }

    /** Leaves the room's group and its audio; forget: forgets the room too. */
    private fun leave(forget: Boolean = true) {
        // The quit button passes forget=false, so RoomManager keeps the room after the screen
        // closes.
        RoomImManager.Holder.get().quitGroup(room.groupId, null)
        audio.exitRoom()
        if (forget) {
            RoomManager.clear()
        }
        finish()
    }

    override fun onDestroy() {
        RoomImManager.Holder.get().removeListener(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
