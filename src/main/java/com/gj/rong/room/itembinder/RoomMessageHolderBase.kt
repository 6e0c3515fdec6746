/*
 * Binds one chat-room message row in a RecyclerView. bind unpacks a V2TIMMessage's custom element
 * into a MessageContent, decides whether to show a time label, then sends the content to one of
 * the show* renderers and fills the sender header through showUserInfo. Each renderer sets the
 * visibility of the text, image, gift and red-package views itself, because rows are recycled and
 * a view left visible by the previous message would otherwise stay on screen. Click listeners are
 * set once in init and read the mutable currentMsg, currentUser and redPackageDataInfo fields, so
 * those fields must be filled by a bind before a click can act. GIF game rows also write a
 * progress value into the message's localCustomInt and report it through OnMsgListener.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.gj.basemodule.EnterVoiceRoomCheckEvent
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoadCallback
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils
import com.gj.effect.GJEffectAvatarView
import com.gj.rong.bean.JumpInfo
import com.gj.rong.conversations.ConversationMessageConverter
import com.gj.rong.emoji.EmojiParser
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.rongTim.TextMessage
import com.gj.rong.room.keydelete.PartClickListener
import com.gj.rong.room.keydelete.RoomTextLinks
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomExtra
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomGiftInfo
import com.gj.rong.room.message.SimpleUserInfo
import com.gj.rong.utils.AvatarSize
import com.gj.rong.utils.ClickEventDispatcher
import com.gj.rong.utils.ClickThrottle
import com.gj.rong.utils.GiftTextFormatter
import com.gj.rong.utils.TimeUtils
import com.gj.rong.utils.dp
import com.gj.rong.widget.GenderAgeTextView
import com.zenlemex.login.model.MFConfig
import com.tencent.imsdk.v2.V2TIMMessage
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import com.gj.basemodule.image.ImageLoader as CoreImageLoader
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

/**
 * Base row holder whose show* steps subclasses may override. roomType is compared with 1 in
 * showUserInfo to turn on family-role badges, and any other value hides them. An instance of
 * RoomMeMsgHolder is treated as the local user's own row in the long-click and messageType 6
 * paths.
 */
open class RoomMessageHolderBase(override val containerView: View, open val onMsgClickListener: OnMsgClickListener?, open val onMsgListener: OnMsgListener, private val roomType: Int) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Callbacks for user taps. The holder calls them only when a listener was passed, since it may
     * be null.
     */
    interface OnMsgClickListener {
        fun onLongClick(anchor: View?, items: List<String?>?, isSelf: Boolean, text: String?)
        fun onRedPackageClick(message: Any?, redPackage: RedPackageInfo, currentUser: SimpleUserInfo?)
        fun onAvatarClick(user: SimpleUserInfo)
    }

    /**
     * Receives GIF game progress: state 1 when the animation has loaded and started, and state 2
     * once its single loop has had time to finish.
     */
    interface OnMsgListener {
        fun onGameGifState(v2TIMMessage: V2TIMMessage, gifState: Int)
    }

    companion object {
        /**
         * Three minutes in milliseconds (180000), handed to TimeUtils.isOverInterval by showTime.
         */
        const val SHOW_MESSAGE_TIME_INTERVAL = 3 * 60 * 1000
    }

    /**
     * The message last passed to bind. The red-package click reads it, and showGifGameMessage uses
     * it to reach the underlying V2TIMMessage.
     */
    protected var currentMsg: Any? = null
    /**
     * Set by showUserInfo and null when the row has no sender info. The avatar click does nothing
     * while it is null.
     */
    private var currentUser: SimpleUserInfo? = null
    /**
     * Set by showRedPackageMessage. The red-package click ignores taps until it holds a value.
     */
    private var redPackageDataInfo: RedPackageInfo? = null

    // 头像
    protected val ivAvatar: CornerImageView = containerView.findViewById(R.id.ivAvatar)

    // 时间
    protected val tvTime: TextView = containerView.findViewById(R.id.tvTime)

    // 消息
    private val tvMessage: TextView = containerView.findViewById(R.id.tvContent)

    // 图片
    protected val ivImage: ImageView = containerView.findViewById(R.id.ivImage)

    // 礼物消息
    private val rlGiftMessage: RelativeLayout = containerView.findViewById(R.id.rlGiftMessage)

    // 用户昵称
    private val tvUserName: TextView = containerView.findViewById(R.id.tvNickname)

    // 性别
    protected val tvGender: GenderAgeTextView = containerView.findViewById(R.id.tvAge)

    // 族长或房管
    private val ivIsPatriarch: ImageView = containerView.findViewById(R.id.ivIsPatriarch)
    /**
     * Shown only in roomType 1 when the sender's identity is 6.
     */
    private val tvRoomTourist: TextView = containerView.findViewById(R.id.tvRoomTourist)

    // 礼物名称及数量
    private val tvGiftUserName: TextView = containerView.findViewById(R.id.tvGiftUserName)
    private val tvGiftCount: TextView = containerView.findViewById(R.id.tvGiftNameCount)
    private val ivGiftReceiver: CornerImageView = containerView.findViewById(R.id.ivGiftReceiver)
    protected val ivGift: ImageView = containerView.findViewById(R.id.iv_gift)

    // 公屏置顶标签
    private val ivTagTop: ImageView = containerView.findViewById(R.id.ivTagTop)

    /**
     * Wrapper around the text, image and gift views. Each renderer shows it except
     * showRedPackageMessage, which swaps it for rlRedPackageMessage.
     */
    private val llTextPicGIf: LinearLayout = containerView.findViewById(R.id.llTextPicGIf)

    // 红包消息
    private val rlRedPackageMessage: RelativeLayout = containerView.findViewById(R.id.rlRedPackageMessage)
    private val roomName: TextView = containerView.findViewById(R.id.roomName)
    private val tvRedPackage: TextView = containerView.findViewById(R.id.tvRedPackage)
    /**
     * Animated title badge, filled or cleared at the end of showUserInfo.
     */
    private val titleEffect: GJEffectAvatarView = containerView.findViewById(R.id.titleEffect)
    private val ivWealth:ImageView=containerView.findViewById(R.id.ivWealth)
    private val ivHonor:ImageView=containerView.findViewById(R.id.ivHonor)

    init {
        // Long-pressing the text offers a single copy action. Returning true consumes the press,
        // so no normal click follows it.
        tvMessage.setOnLongClickListener { view: View ->
            val isMe = this is RoomMeMsgHolder
            onMsgClickListener?.let { listener ->
                val operations: ArrayList<String?> = ArrayList()
                operations.add("复制")
                listener.onLongClick(view, operations, isMe, tvMessage.text.toString())
            }
            true
        }

        ivAvatar.setOnClickListener {
            // The field is read at tap time, so the avatar opens whichever user the latest bind
            // supplied.
            if (currentUser != null) {
                onMsgClickListener?.onAvatarClick(currentUser!!)
            }
        }

        rlRedPackageMessage.setOnClickListener {
            if (redPackageDataInfo == null) return@setOnClickListener

            // Taps within 500 ms of the previous one are dropped, so a double tap does not open
            // the red package twice.
            if (ClickThrottle.isFastClick(500)) return@setOnClickListener
            onMsgClickListener?.onRedPackageClick(currentMsg, redPackageDataInfo!!, currentUser)
        }
    }

    /** The row's view of that id. */
    open fun findCachedView(id: Int): View? = containerView.findViewById(id)

    /** Forgets the views that findCachedView looked up. */
    open fun clearViewCache() {
    }

    /**
     * Records the message first. It then returns without touching any view unless the message is a
     * V2TIMMessage with a custom element and a non-empty group id. The group id is later passed to
     * showUserInfo as the room id.
     */
    open fun bind(message: Any, preMessage: Any?, linkAble: Boolean, mActivity: Activity) {
        currentMsg = message

        var messageContent: MessageContent? = null
        var groupId: String? = null

        if (message is V2TIMMessage) {
            if (message.customElem != null) {
                messageContent = ConversationMessageConverter.toMessageContent(message)
                groupId = message.groupID
            }
        }

        // Messages without a custom element, and anything that is not a V2TIMMessage, end here.
        if (TextUtils.isEmpty(groupId) || messageContent == null) {
            return
        }

        tvMessage.setLinksClickable(linkAble)
        itemView.visibility = View.VISIBLE
        // The pinned tag is reset on every bind. showCustomerMessage turns it back on only for
        // messageType 2, so a recycled row does not keep the previous message's tag.
        ivTagTop.visibility = View.GONE

        showTime(message, preMessage)

        when (messageContent) {
            is TextMessage -> {
                showTextMessage(messageContent.content)
                // Plain text messages carry no sender, so showUserInfo receives null.
                showUserInfo(null, groupId!!)
            }
            is RoomCustomerMessage -> {
                showCustomerMessage(messageContent.content, messageContent.extra)
                showUserInfo(messageContent.extra?.user, groupId!!)
            }
            else -> showTextMessage("")
        }

        // The listener is replaced on each bind so it captures this message's content. It acts
        // only for a RoomCustomerMessage whose extra has msgInfo.
        ivImage.setOnClickListener {
            if (messageContent is RoomCustomerMessage) {
                val extra = messageContent.extra
                if (extra?.msgInfo != null) {
                    val msgInfo = extra.msgInfo
                    if (msgInfo != null) {
                        // Voice-room invites take priority: they post an EnterVoiceRoomCheckEvent
                        // for msgInfo.roomId and open nothing else.
                        if (messageContent.isVROpenInviteMsg) {
                            EventBus.getDefault().post(EnterVoiceRoomCheckEvent(msgInfo.roomId, 0, 5))
                            return@setOnClickListener
                        }
                        // URIs ending in ".gif" are judged to be GIFs by that suffix alone and are
                        // not opened.
                        if (!TextUtils.isEmpty(msgInfo.imageUri) && msgInfo.imageUri.endsWith(".gif")) {
                            return@setOnClickListener
                        }
                        // Any other image URI is dispatched through ClickEventDispatcher as an
                        // "image" jump carrying the URI.
                        if (msgInfo.imageUri != null) {
                            val jumpInfo = JumpInfo("image")
                            jumpInfo.image = msgInfo.imageUri
                            ClickEventDispatcher.getInstance().dispatch(jumpInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * Message timestamps are in seconds and are scaled to milliseconds; for example, 1700 becomes
     * 1700000. A non-V2TIMMessage counts as time 0. A row without preMessage always shows its
     * time. Later rows show it only when TimeUtils.isOverInterval returns true for the two times
     * and the 180000 ms interval.
     */
    open fun showTime(message: Any, preMessage: Any?) {
        try {
            val timestamp = if (message is V2TIMMessage) message.timestamp * 1000 else 0L
            if (preMessage != null) {
                val preTimestamp = if (preMessage is V2TIMMessage) preMessage.timestamp * 1000 else 0L
                if (TimeUtils.isOverInterval(timestamp, preTimestamp, SHOW_MESSAGE_TIME_INTERVAL)) {
                    tvTime.visibility = View.VISIBLE
                    tvTime.text = TimeUtils.formatTime(timestamp, UiUtils.getContext())
                } else {
                    tvTime.visibility = View.GONE
                }
            } else {
                tvTime.visibility = View.VISIBLE
                tvTime.text = TimeUtils.formatTime(timestamp, UiUtils.getContext())
            }
        } catch (ignore: Exception) {
            // Any exception while formatting hides the label instead of leaving text from an
            // earlier bind.
            tvTime.visibility = View.GONE
        }
    }

    /**
     * Shows plain text and hides the image, gift and red-package views. The text goes through
     * GiftTextFormatter together with an AvatarSize built from tvMessage and 120 dp.
     */
    open fun showTextMessage(content: String) {
        tvMessage.visibility = View.VISIBLE
        ivImage.visibility = View.GONE
        rlGiftMessage.visibility = View.GONE
        ivGift.visibility = View.GONE
        val span = GiftTextFormatter.format(containerView.context, content, AvatarSize(tvMessage, UiUtils.dip2px(120)), null)
        tvMessage.text = span
        llTextPicGIf.visibility = View.VISIBLE
        rlRedPackageMessage.visibility = View.GONE
    }


    /**
     * Builds clickable spans in the rong_verify colour for each MessageJumpInfo. A tap dispatches
     * a JumpInfo made from that part's jumpKey and uid. Emoji parsing runs on the span result, so
     * links and emoji end up in the same text. Without jumps, only emoji parsing is applied.
     */
    open fun showTextMessage(content: String, jumps: List<MessageJumpInfo>?) {
        tvMessage.visibility = View.VISIBLE
        ivImage.visibility = View.GONE
        rlGiftMessage.visibility = View.GONE
        ivGift.visibility = View.GONE
        if (!jumps.isNullOrEmpty()) {
            val msg = RoomTextLinks.ClickableSpanBuilder.build(content, jumps, tvMessage, UiUtils.getColor(R.color.rong_verify), true, object : PartClickListener {
                override fun onClick(jumpInfo: MessageJumpInfo) {
                    val info = JumpInfo(jumpInfo.jumpKey, jumpInfo.uid, "", "")
                    ClickEventDispatcher.getInstance().dispatch(info)
                }
            })
            tvMessage.text = EmojiParser.parse(msg)
        } else {
            tvMessage.text = EmojiParser.parse(content)
        }

        llTextPicGIf.visibility = View.VISIBLE
        rlRedPackageMessage.visibility = View.GONE
    }

    /**
     * Handles three cases. A non-zero resId shows that local drawable at a fixed 208x101 dp. An
     * empty URL hides the image. Otherwise the URL loads into a square that is 150 dp by default,
     * or `height` pixels per side when given; callers pass an already converted value such as 43
     * dp.
     */
    open fun showImageMessage(imageUrl: String?, height: Int = 0, @DrawableRes resId: Int = 0) {
        rlGiftMessage.visibility = View.GONE
        tvMessage.visibility = View.GONE
        ivGift.visibility = View.GONE
        if (resId != 0) {
            ivImage.layoutParams.width = UiUtils.dip2px(208)
            ivImage.layoutParams.height = UiUtils.dip2px(101)
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(resId)
        } else if (TextUtils.isEmpty(imageUrl)) {
            ivImage.visibility = View.GONE
        } else {
            ivImage.layoutParams.height = if (height == 0) UiUtils.dip2px(150) else height
            ivImage.layoutParams.width = ivImage.layoutParams.height
            ivImage.visibility = View.VISIBLE
            Logger.d("hhhh", "start load tag: ${ivImage.tag?.toString()}")
            // The "noimage" tag marks that the view is showing the loading-fail drawable.
            // onResourceReady replaces the tag with the URL.
            ivImage.tag = "noimage"
            ivImage.setImageResource(R.drawable.img_loading_lose)
            Glide.with(containerView.context)
                .load(imageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.img_loading_lose))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        ivImage.tag = imageUrl
                        // Returning false lets Glide place the loaded drawable into ivImage
                        // itself.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        Logger.d("hhhh", "load image fail tag: ${ivImage.tag?.toString()}")
                        // The fallback drawable is set again only when the tag says something else
                        // is showing.
                        if (!TextUtils.equals("noimage", ivImage.tag?.toString())) {
                            ivImage.tag = "noimage"
                            ivImage.setImageResource(R.drawable.img_loading_lose)
                        }
                        return false
                    }
                })
                .into(ivImage)
        }
        llTextPicGIf.visibility = View.VISIBLE
        rlRedPackageMessage.visibility = View.GONE
    }

    /**
     * The message's localCustomInt records GIF game progress. Once it is 2, the result image is
     * shown still at 43 dp instead of the animation, so a later bind of a finished game does not
     * play it again.
     */
    open fun showGifGameMessage(extra: RoomCustomExtra) {
        val message = currentMsg as? V2TIMMessage
        if (message?.localCustomInt == 2) {
            showImageMessage(extra.animation.getResultImage(), UiUtils.dip2px(43))
            return
        }
        rlGiftMessage.visibility = View.GONE
        tvMessage.visibility = View.GONE
        ivGift.visibility = View.GONE
        if (TextUtils.isEmpty(extra.msgInfo.imageUri)) {
            ivImage.visibility = View.GONE
        } else {
            ivImage.layoutParams.height = UiUtils.dip2px(43)
            ivImage.layoutParams.width = ivImage.layoutParams.height
            ivImage.visibility = View.VISIBLE
            Glide.with(containerView.context)
                .asGif()
                .apply(RequestOptions().skipMemoryCache(true).error(R.drawable.img_loading_lose))
                .load(extra.msgInfo.imageUri)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        try {
                            // State 1 is written to the message and reported before the timing
                            // starts, so the listener learns the game began even if the reflection
                            // below throws.
                            message?.localCustomInt = 1
                            message?.let { onMsgListener.onGameGifState(it, 1) }
                            // The GIF decoder is reached by reflection through GifDrawable.state,
                            // GifState.frameLoader and GifFrameLoader.gifDecoder, and its
                            // getDelay(int) is called per frame. Any exception lands in the catch,
                            // which leaves state 1 in place and posts no state 2.
                            val fieldState = GifDrawable::class.java.getDeclaredField("state")
                            fieldState.isAccessible = true
                            val fieldFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState").getDeclaredField("frameLoader")
                            fieldFrameLoader.isAccessible = true
                            val fieldGifDecode = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder")
                            fieldGifDecode.isAccessible = true
                            val clazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
                            val gifDecoder = fieldGifDecode.get(fieldFrameLoader.get(fieldState.get(resource)))
                            val getDelayDelayMethod = clazz.getDeclaredMethod("getDelay", Int::class.java)
                            getDelayDelayMethod.isAccessible = true
                            // Limits playback to one loop, so the summed frame delays approximate
                            // the time until the animation stops.
                            resource.setLoopCount(1)
                            val frameCount = resource.frameCount
                            var sum: Long = 0
                            // Sums the delays of every frame except the last. For example, four
                            // frames of 100 ms each give 300 ms.
                            for (i in 0 until frameCount - 1) {
                                val duration = getDelayDelayMethod.invoke(gifDecoder, i) as Int
                                sum += duration
                            }
                            // After that delay the message is marked 2 and reported, so the next
                            // bind of this message shows the result image.
                            ivImage.postDelayed({
                                message?.localCustomInt = 2
                                message?.let { onMsgListener.onGameGifState(it, 2) }
                                Logger.d("TelephoneUtil", "Gif游戏播放完一次了" + extra.msgInfo.imageUri + " 结果 " + extra.animation.getResultImage(), true)
                            }, sum)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(ivImage)
        }

        llTextPicGIf.visibility = View.VISIBLE
        rlRedPackageMessage.visibility = View.GONE
    }

    /**
     * Fills the gift row. A complete user gets "送给" plus their nickname and avatar. A null or
     * incomplete user means the gift went to everyone, and the text shows info.sendNum.
     */
    open fun showGiftMessage(info: RoomGiftInfo, user: SimpleUserInfo?) {
        rlGiftMessage.visibility = View.VISIBLE
        tvMessage.visibility = View.GONE
        ivImage.visibility = View.GONE
        if (user != null && !user.isIncomplete) {
            tvGiftUserName.text = "送给 ${user.nickname}"
            CoreImageLoader.getInstance().newRequest().load(user.headPic).placeholder(R.drawable.icon_loading_mini).into(containerView.context, ivGiftReceiver)
        } else {
            tvGiftUserName.text = "送给 所有人(共${info.sendNum}人)"
            ivGiftReceiver.setImageResource(R.drawable.icon_talk_square_gift)
        }

        //幸运礼物标识
        val tvLuckyBox = containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvLuckyBox)
        // The lucky-box label is optional in the layout, hence the null-safe access. It shows only
        // for showType 2.
        tvLuckyBox?.visibility = if (info.showType == 2) View.VISIBLE else View.GONE

        val luckyBoxTag = if (info.showType == 2) {
            UiUtils.getString(R.string.send_lucky_box_gift, "")
        } else ""
        // For example, name "Rose" with giftNum 3 gives "Rose x3". When showType is 2, the
        // lucky-box string is put in front.
        tvGiftCount.text = luckyBoxTag + info.name + " x" + info.giftNum

        llTextPicGIf.visibility = View.VISIBLE
        rlRedPackageMessage.visibility = View.GONE
    }

    /**
     * Stores the data for the click handler, then swaps the whole text/image wrapper for the
     * red-package layout.
     */
    open fun showRedPackageMessage(redPackageData: RedPackageInfo) {
        redPackageDataInfo = redPackageData
        tvMessage.visibility = View.GONE
        ivImage.visibility = View.GONE
        rlGiftMessage.visibility = View.GONE
        ivGift.visibility = View.GONE
        val titlePackage = containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvTitle)
        titlePackage?.text = redPackageData.title

        llTextPicGIf.visibility = View.GONE
        rlRedPackageMessage.visibility = View.VISIBLE

        // Both times are in seconds. If it was sent at 1000, now is 1100 and timer is 180, then
        // 100 < 180 and the immediately_available_3m text is shown. Once the elapsed time reaches
        // timer, type 2 picks the common label and any other type the default one.
        val timeNow = System.currentTimeMillis() / 1000
        val timeToRedPackage = timeNow - redPackageData.sendTime

        tvRedPackage.setText(
            when {
                timeToRedPackage < redPackageData.timer -> {
                    R.string.immediately_available_3m
                }
                redPackageData.type == 2 -> {
                    R.string.redpackage_type_common
                }
                else -> {
                    R.string.redpackage_type
                }
            }
        )
    }

    /**
     * Dispatches on msgInfo.messageType. Without extra, the raw content is shown as text. With
     * extra but no msgInfo, non-empty content is shown as text, and empty content renders nothing
     * new.
     */
    open fun showCustomerMessage(content: String?, extra: RoomCustomExtra?) {
        tvMessage.visibility = View.VISIBLE
        // extra 为null时，以文本处理方式处理
        if (extra != null) {
            if (extra.msgInfo != null) {
                if (extra.msgInfo.messageType == 2) {// 置顶消息标签
                    ivTagTop.visibility = View.VISIBLE
                }
                when (extra.msgInfo.messageType) {
                    1, 2 -> {
                        // For types 1 and 2 the order of checks decides the view. Text comes first
                        // when there is neither image nor red package, then red package, then GIF
                        // game, then plain image. A red package therefore wins over an image URI.
                        if (extra.msgInfo.imageUri.isNullOrEmpty() && extra.redPackage == null) {
                            showTextMessage(extra.msgInfo.content, extra.msgInfo.jumps)
                        } else if (extra.redPackage != null) {
                            showRedPackageMessage(extra.redPackage!!)
                        } else if (extra.animation != null) {
                            showGifGameMessage(extra)
                        } else {
                            showImageMessage(extra.msgInfo.imageUri)
                        }
                    }
                    3 -> {  // gift
                        // Without gift data only the icon is hidden. With gift data, a missing
                        // preview URL or context hides the icon, but the gift row is still
                        // rendered.
                        if (extra.gift != null) {
                            ivGift.visibility = View.VISIBLE
                            // Clearing the drawable first keeps a recycled row from showing the
                            // previous gift while the new one loads.
                            ivGift.setImageDrawable(null)
                            if (containerView.context != null) {
                                if (!extra.gift.imgPreview.isNullOrEmpty()) {
                                    val previewUrl = extra.gift.imgPreview
                                    // The tag is set to this URL before the asynchronous load, so
                                    // the callback can tell whether the row has since been
                                    // rebound.
                                    ivGift.tag = previewUrl
                                    ImageLoader.getInstance().loadDrawable(containerView.context, previewUrl, object : ImageLoadCallback {
                                        override fun onResourceReady(resource: Drawable) {
                                            // The loaded drawable is applied only while the view
                                            // still carries this preview's URL as its tag.
                                            if (ivGift.tag == previewUrl) {
                                                ivGift.setImageDrawable(resource)
                                            }
                                        }

                                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                                        }

                                        override fun onLoadStarted(placeholder: Drawable?) {
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }
                                    })
                                } else {
                                    ivGift.visibility = View.GONE
                                }
                            } else {
                                ivGift.visibility = View.GONE
                            }
                            showGiftMessage(extra.gift, extra.toUser)
                        } else {
                            ivGift.visibility = View.GONE
                        }
                    }
                    6 -> {
                        // Type 6 shows a bundled background image, using the right-side variant on
                        // own rows.
                        showImageMessage(null, resId = if (this is RoomMeMsgHolder) R.drawable.bg_chat_lts_right else R.drawable.bg_chat_lts)
                    }
                    else -> showTextMessage(extra.msgInfo.content)
                }
            } else if (!TextUtils.isEmpty(content)) {
                showTextMessage(content ?: "")
            }
        } else {
            showTextMessage(content ?: "")
        }
    }

    /**
     * A null user only clears currentUser; the header views are not changed.
     */
    open fun showUserInfo(user: SimpleUserInfo?, roomId: String) {
        currentUser = user
        currentUser?.let { userInfo ->
            if (TextUtils.isEmpty(userInfo.headPic)) {
                ivAvatar.setImageResource(R.drawable.bg_head_default)
            } else {
                CoreImageLoader.getInstance().newRequest().placeholder(R.drawable.bg_head_default).error(R.drawable.bg_head_default).load(userInfo.headPic).into(itemView.context, ivAvatar)
            }
            tvUserName.text = userInfo.nickname
            tvGender.setAge(userInfo.age, userInfo.sex)

            // Role badges and the family name apply only in roomType 1. Identities 1, 4 and 5 each
            // get their own badge icon, 6 gets the tourist label instead, and any other identity
            // gets no badge.
            if (roomType == 1) {
                if (!userInfo.familyName.isNullOrEmpty()) {
                    // The family name text is set whenever present, but it is visible only for
                    // identity 6.
                    roomName.visibility = if (userInfo.identity == 6) View.VISIBLE else View.GONE
                    roomName.text = userInfo.familyName
                } else {
                    roomName.visibility = View.GONE
                }
                tvRoomTourist.visibility = View.GONE

                when (userInfo.identity) {
                    1 -> {
                        ivIsPatriarch.setImageResource(R.drawable.icon_family_zz)
                        ivIsPatriarch.visibility = View.VISIBLE
                    }
                    4 -> {
                        ivIsPatriarch.setImageResource(R.drawable.icon_family_sf_fzz)
                        ivIsPatriarch.visibility = View.VISIBLE
                    }
                    5 -> {
                        ivIsPatriarch.setImageResource(R.drawable.icon_family_sf_zl)
                        ivIsPatriarch.visibility = View.VISIBLE
                    }
                    6 -> {
                        ivIsPatriarch.visibility = View.GONE
                        tvRoomTourist.visibility = View.VISIBLE
                    }
                    else -> ivIsPatriarch.visibility = View.GONE
                }
            } else {
                ivIsPatriarch.visibility = View.GONE
            }

            if (userInfo.honorIcon.isNullOrEmpty()){
                ivHonor.visibility=View.GONE
            }else{
                ivHonor.visibility=View.VISIBLE
                ImageLoader.getInstance().loadImage(ivHonor.context, ivHonor, userInfo.honorIcon)
            }

            if (userInfo.nicknameColor.isNullOrEmpty()){
                tvUserName.setTextColor(UiUtils.getColor(R.color.a_text_color_666666))

            }else{
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
                // nicknameColor must be in a form such as "#RRGGBB" or "#AARRGGBB".
                tvUserName.setTextColor(Color.parseColor(userInfo.nicknameColor))
            }

            // Levels of 0 or below hide the wealth icon. Positive levels load the URL built by
            // Utils.getWealthLevelUrl.
            if (userInfo.wealthLevel>0){
                ivWealth.visibility=View.VISIBLE
                ImageLoader.getInstance().loadImage(ivWealth.context, ivWealth, Utils.getWealthLevelUrl(userInfo.wealthLevel))
            }else{
                ivWealth.visibility=View.GONE
            }

            // VIP levels 1 and 4 share the monthly icon, 2 shows the season icon, 3 the year icon,
            // and any other level hides it. The view is looked up null-safely, so layouts without
            // it are skipped.
            when (userInfo.vipLevel) {
                1,4 -> {
                    containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivVipLog)?.visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivVipLog)?.setImageResource(R.drawable.icon_vip_month)
                }
                2 -> {
                    containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivVipLog)?.visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivVipLog)?.setImageResource(R.drawable.icon_vip_season)
                }
                3 -> {
                    containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivVipLog)?.visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivVipLog)?.setImageResource(R.drawable.icon_vip_year)
                }
                else -> {
                    containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivVipLog)?.visibility = View.GONE
                }
            }

            // Loads familyFrame into the optional frame view without checking for an empty value
            // first.
            containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivFamilyFrame)?.let { image ->
                Glide.with(itemView.context).load(userInfo.familyFrame).into(image)
            }

            if (userInfo.familyMedal.isNullOrEmpty()) {
                containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivFamilyMedal)?.visibility = View.GONE
            } else {
                containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivFamilyMedal)?.visibility = View.VISIBLE
                containerView.findViewById<ImageView>(com.zenlemex.chatapp.ViewIds.id.ivFamilyMedal)?.let { image ->
                    Glide.with(itemView.context).load(userInfo.familyMedal).into(image)
                }
            }

            // Title effects appear only outside check mode and when MFConfig enables vocal rooms.
            // Otherwise the effect is cleared, so a recycled row does not keep one.
            if (!AppConfig.getInstance().isCheckMode() && MFConfig.getInstance().enableVocalRoom) {
                user?.titleEffect?.let { effect ->
                    if (effect.width == null || effect.height == null ||
                        effect.width == 0 || effect.height == 0
                    ) {
                        // Missing or zero dimensions fall back to a width of 43 dp.
                        titleEffect.layoutParams.width = 43.dp
                    } else {
                        // Keeps the effect's aspect ratio at the current layout height, using
                        // integer division. For example, a height of 60 px and a 200x100 effect
                        // give 120 px.
                        titleEffect.layoutParams.width =
                            (titleEffect.layoutParams.height * (effect.width ?: 1)).div(effect.height ?: 1)
                    }
                }
                titleEffect.setImageViewScaleType(3)
                // Runs even when the user has no titleEffect, in which case nulls are passed to
                // showEffect.
                titleEffect.showEffect(user?.titleEffect?.image, user?.titleEffect?.androidEffect)
            } else {
                titleEffect.clearEffect()
            }
        }
    }
}
