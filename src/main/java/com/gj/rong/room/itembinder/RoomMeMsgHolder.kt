/*
 * Binds a chat-room message row sent by the local user. bind accepts only V2TIMMessage items that
 * carry a custom element and a non-empty group ID, converts them to MessageContent, and hands them
 * to the base holder before adding send-status indicators and bubble styling. For a
 * RoomCustomerMessage, the bubble comes from a MbListProvider skin when the sender's mbId selects
 * one; otherwise it comes from gift, image or plain-text drawables, and each branch pairs its text
 * colours with initSpecialMarginOrPadding or initNormalMarginOrPadding. skinLoadToken ties each
 * asynchronous skin load to the bind that started it, so a recycled row ignores late images. Views
 * are looked up through findCachedView, whose map lives until clearViewCache empties it.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.gj.basemodule.config.AnalyticsConfig
import com.gj.basemodule.image.DrawableTarget
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.parser.MessageParser
import com.gj.rong.bubble.MbListProvider
import com.gj.rong.bubble.NinePatchBitmapFactory
import com.gj.rong.conversations.ConversationMessageConverter
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.room.RoomCosmeticsHolder
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.zenlemex.chatapp.ViewIds.id as ViewIds
import com.tencent.imsdk.v2.V2TIMMessage
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

/**
 * Holder for the local user's side of the room list. The init block needs containerView to be
 * non-null and to contain ivError and progressbar, otherwise construction throws.
 */
class RoomMeMsgHolder(
    itemView: View,
    private val errorIconClickListener: OnErrorIconClickListener?,
    override val onMsgClickListener: RoomMessageHolderBase.OnMsgClickListener?,
    override val onMsgListener: RoomMessageHolderBase.OnMsgListener,
    roomType: Int
) : RoomMessageHolderBase(itemView, onMsgClickListener, onMsgListener, roomType) {
    /**
     * Shown only for send status 3; tapping it reports the row's message to
     * errorIconClickListener.
     */
    private val errorIcon: ImageView
    /**
     * Shown only while the send status is 1.
     */
    private val progressBar: ProgressBar
    /**
     * Incremented on every bind. Each skin load captures the value and applies its bitmap only if
     * the value still matches, so a load that finishes after the row was rebound to another
     * message is dropped.
     */
    private var skinLoadToken: Int = 0

    override fun bind(
        m: Any,
        preMsg: Any?,
        linkEnable: Boolean,
        mActivity: Activity
    ) {
        // Bumped first, even when one of the early returns below is taken, so any skin load from
        // an earlier bind becomes stale.
        skinLoadToken++
        var textMessage: MessageContent? = null
        val rongGroupId: String?
        val hasCustomMessage: Boolean = m is V2TIMMessage
        if (hasCustomMessage) {
            val message: V2TIMMessage = m as V2TIMMessage
            if (message.getCustomElem() != null) {
                textMessage = ConversationMessageConverter.toMessageContent(message)
                rongGroupId = message.getGroupID()
            } else {
                rongGroupId = null
            }
        } else {
            // Non-IM items are ignored entirely, and the row keeps whatever the previous bind
            // drew.
            return
        }
        // Only group messages with custom content are shown
        if (TextUtils.isEmpty(rongGroupId)) {
            return
        }
        // A failed conversion also stops here, before super.bind, so the base-class state for this
        // row is not refreshed.
        if (textMessage == null) {
            return
        }
        super.bind(m, preMsg, linkEnable, mActivity)
        if (hasCustomMessage) {
            val msg2: V2TIMMessage = m as V2TIMMessage

            val mImMessageInfo = MessageParser.parse(msg2)
            // A null parse result falls back to 5, which lands in the final else and hides both
            // indicators.
            val status: Int = mImMessageInfo?.getSendStatus() ?: 5
            if (status == 1) { // 发送中
                errorIcon.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            } else if (status == 2) {
                errorIcon.visibility = View.GONE
                progressBar.visibility = View.GONE
            } else if (status == 3) { // 发送失败
                Logger.error(
                    "RoomMeMsgHolder", "当前消息msg:" + textMessage
                            + " 的 发送状态：" + msg2.status, true
                )
                errorIcon.setVisibility(View.VISIBLE)
                progressBar.setVisibility(View.GONE)
            } else {
                progressBar.setVisibility(View.GONE)
                errorIcon.setVisibility(View.GONE)
            }
        }
        if (textMessage is RoomCustomerMessage) {
            val roomCustomerMessage: RoomCustomerMessage = textMessage as RoomCustomerMessage
            // Example: mbId 3 selects skin index 2 from MbListProvider. A missing extra or user
            // gives 0, which the condition below rejects whatever getItem(-1) returns.
            val mbId: Int = roomCustomerMessage.extra?.user?.mbId ?: 0
            val mbListDTO = MbListProvider.getItem(mbId - 1)
            // Red-package, image and VR-invite messages never use the skin and fall through to the
            // default styling.
            if (!roomCustomerMessage.isRedPackageMsg() && !roomCustomerMessage.isImgMsg() &&!roomCustomerMessage.isVROpenInviteMsg() && mbId != 0 && mbListDTO != null) {
                // mbListDTO.color must be a string Color.parseColor accepts, such as "#RRGGBB", or
                // it throws IllegalArgumentException.
                // Loading is asynchronous. Special padding and the skin background are applied
                // only once a BitmapDrawable arrives, and any other drawable type changes
                // nothing.
                val loadToken = skinLoadToken
                // A null rightImg9 is passed as an empty string.
                ImageLoader.getInstance().loadDrawable(
                    mActivity, mbListDTO.rightImg9 ?: "", Int.MIN_VALUE, Int.MIN_VALUE, object :
                        DrawableTarget() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        override fun onResourceReady(resource: Drawable) {
                            // Both checks must hold; a stale token means the row was rebound while
                            // the image was loading.
                            if (resource is BitmapDrawable && loadToken == skinLoadToken) {
                                val bitmap: Bitmap = resource.getBitmap()
                                // Padding and the nine-patch background change together in this
                                // callback. Until it runs, the row keeps the margins and padding
                                // from its previous bind.
                                initSpecialMarginOrPadding()
                                val llTextPicGIf: LinearLayout =
                                    findCachedView(ViewIds.llTextPicGIf) as LinearLayout
                                llTextPicGIf.setBackgroundDrawable(
                                    NinePatchBitmapFactory.createNinePatchDrawable(
                                        UiUtils.getResources(), bitmap, null
                                    ) as Drawable
                                )
                            }
                        }
                    })
                (findCachedView(ViewIds.tvContent) as TextView).setTextColor(Color.parseColor(mbListDTO.color))
                (findCachedView(ViewIds.tvGiftUserName) as TextView).setTextColor(Color.parseColor(mbListDTO.color))
                (findCachedView(ViewIds.tvLuckyBox) as TextView).setTextColor(Color.parseColor(mbListDTO.color))
                (findCachedView(ViewIds.tvGiftNameCount) as TextView).setTextColor(Color.parseColor(mbListDTO.color))
            } else {
                // Default styling path: it resets colours that a skinned bind may have left on
                // this recycled row and restores the normal margins and padding.
                val tvContent: TextView = findCachedView(ViewIds.tvContent) as TextView
                tvContent.setTextColor(UiUtils.getColor(R.color.rong_text_color_333333))
                initNormalMarginOrPadding()
                (findCachedView(ViewIds.tvGiftUserName) as TextView).setTextColor(
                    UiUtils.getColor(R.color.rong_text_color_333333)
                )
                (findCachedView(ViewIds.tvLuckyBox) as TextView).setTextColor(UiUtils.getColor(R.color.a_text_color_666666))
                (findCachedView(ViewIds.tvGiftNameCount) as TextView).setTextColor(
                    UiUtils.getColor(R.color.rong_list_gift)
                )
                // A gift with a non-empty androidEffect or androidVapEffect gets the gift bubble.
                // A gift with both empty falls through to the text/image choice.
                if (roomCustomerMessage.extra?.gift != null && (!TextUtils.isEmpty(roomCustomerMessage.extra.gift.androidEffect)
                            || !TextUtils.isEmpty(roomCustomerMessage.extra.gift.androidVapEffect))) {
                    val llTextPicGIf: LinearLayout =
                        findCachedView(ViewIds.llTextPicGIf) as LinearLayout
                    llTextPicGIf.setBackgroundDrawable(
                        UiUtils.getResources().getDrawable(R.drawable.bg_talk_me_gift)
                    )
                } else {
                    var isImage: Boolean
                    val imageUri = if (roomCustomerMessage != null &&
                        roomCustomerMessage.extra != null &&
                        roomCustomerMessage.extra.msgInfo != null)
                        roomCustomerMessage.extra.msgInfo.imageUri else null
                    // Example: an imageUri of "" gives false, so the plain bg_talk_me bubble is
                    // used.
                    isImage = if (imageUri == null || imageUri.isEmpty()) false else true
                    // VR open-invite messages are treated as images and get a transparent
                    // background regardless of imageUri.
                    if (roomCustomerMessage.isVROpenInviteMsg()) {
                        isImage = true
                    }
                    val llTextPicGIf: LinearLayout =
                        findCachedView(ViewIds.llTextPicGIf) as LinearLayout
                    llTextPicGIf.setBackgroundDrawable(getMessageBackgroundDrawable(isImage))
                }
            }
        } else {
            (findCachedView(ViewIds.tvGiftUserName) as TextView).setTextColor(
                UiUtils.getColor(R.color.rong_text_color_333333)
            )
            (findCachedView(ViewIds.tvLuckyBox) as TextView).setTextColor(UiUtils.getColor(R.color.a_text_color_666666))
            (findCachedView(ViewIds.tvGiftNameCount) as TextView).setTextColor(UiUtils.getColor(R.color.rong_list_gift))
            (findCachedView(ViewIds.tvContent) as TextView).setTextColor(UiUtils.getColor(R.color.rong_text_color_333333))
            // Content that converted to something other than RoomCustomerMessage gets the default
            // colours and normal margins, while the bubble background is left as it was.
            initNormalMarginOrPadding()
        }
        Logger.info("发送消息", "updateMessageSentStatus success:$m")
    }

    /**
     * Image and VR-invite rows get a fully transparent ColorDrawable, created fresh on each call,
     * so the content shows without a bubble; text rows get bg_talk_me.
     */
    protected fun getMessageBackgroundDrawable(isImage: Boolean): Drawable? {
        return if (isImage) {
            ColorDrawable(Color.TRANSPARENT)
        } else {
            UiUtils.getResources().getDrawable(R.drawable.bg_talk_me)
        }
    }

    /**
     * Fresh LayoutParams anchor group_content to the left of rlAvatar and below llUserInfo with a
     * 5dp top and 7dp right margin, and the bubble gets only 3dp vertical padding. Replacing the
     * params drops any rules the previous ones carried.
     */
    private fun initNormalMarginOrPadding() {
        val mLayoutParams: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        mLayoutParams.setMargins(
            0, UiUtils.dpToPx(5), UiUtils.dpToPx(7), 0
        )
        mLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar)
        mLayoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        val group_content: RelativeLayout = findCachedView(ViewIds.group_content) as RelativeLayout
        group_content.setLayoutParams(mLayoutParams)
        val llTextPicGIf: LinearLayout = findCachedView(ViewIds.llTextPicGIf) as LinearLayout
        llTextPicGIf.setPadding(
            0, UiUtils.dpToPx(3), 0, UiUtils.dpToPx(3)
        )
    }

    /**
     * Skin variant: the margins shrink to 3dp top and 4dp right, and 5dp horizontal padding is
     * added so the content sits inside the nine-patch image.
     */
    private fun initSpecialMarginOrPadding() {
        val mLayoutParams: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        mLayoutParams.setMargins(
            0, UiUtils.dpToPx(3), UiUtils.dpToPx(4), 0
        )
        mLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar)
        mLayoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        val groupContent: RelativeLayout = findCachedView(ViewIds.group_content) as RelativeLayout
        groupContent.setLayoutParams(mLayoutParams)
        val llTextPicGIf: LinearLayout = findCachedView(ViewIds.llTextPicGIf) as LinearLayout
        llTextPicGIf.setPadding(
            UiUtils.dpToPx(5), UiUtils.dpToPx(3), UiUtils.dpToPx(5), UiUtils.dpToPx(3)
        )
    }

    /**
     * User info parsed from the current V2TIMMessage wins if present. Otherwise a fallback built
     * from UserInfoConfig is used, with identity, vipLevel and mbId taken from the passed info or,
     * when that is null, from CosmeticsManager. Title effect, honor icon, nickname colour, family
     * frame and wealth level come only from the passed info and are null or 0 without it.
     */
    override fun showUserInfo(
        simpleUserInfo: SimpleUserInfo?,
        roomId: String
    ) {
        var simpleUserInfo: SimpleUserInfo? = simpleUserInfo
        val obj: SimpleUserInfo = SimpleUserInfo()
        obj.age = UserInfoConfig.getInstance().age
        obj.headPic = UserInfoConfig.getInstance().headPic
        obj.isOwner = RoomCosmeticsHolder.CosmeticsManager.getInstance().isOwner(roomId)
        obj.identity = if (simpleUserInfo == null) RoomCosmeticsHolder.CosmeticsManager.getInstance().getIdentity() else simpleUserInfo.identity
        obj.nickname = UserInfoConfig.getInstance().nickname
        obj.sex = UserInfoConfig.getInstance().sex
        obj.uid = UserInfoConfig.getInstance().id
        obj.vipLevel = if (simpleUserInfo == null) RoomCosmeticsHolder.CosmeticsManager.getInstance().getVipLevel() else simpleUserInfo.vipLevel
        obj.mbId = if (simpleUserInfo == null) RoomCosmeticsHolder.CosmeticsManager.getInstance().getMbId() else simpleUserInfo.mbId
        obj.titleEffect = simpleUserInfo?.titleEffect
        obj.honorIcon = simpleUserInfo?.honorIcon
        obj.nicknameColor = simpleUserInfo?.nicknameColor
        obj.familyFrame = simpleUserInfo?.familyFrame
        obj.wealthLevel = if (simpleUserInfo == null) 0 else simpleUserInfo.wealthLevel
        // The fallback is fully built before the parameter is overwritten below, so it never
        // contains the parsed user.
        val msg = currentMsg
        if (msg is V2TIMMessage) {
            val mImMessageInfo = MessageParser.parse(msg)
            simpleUserInfo = mImMessageInfo?.getExtra()?.user
            super.showUserInfo(if (simpleUserInfo != null) simpleUserInfo else obj, roomId)
        } else {
            super.showUserInfo(obj, roomId)
        }
    }

    /**
     * The received state comes from AnalyticsConfig, keyed by the packet id as a string. Type 2
     * selects the _pt drawables and every other type the _psq ones, for both the background and
     * the icon.
     */
    override fun showRedPackageMessage(redPackageData: RedPackageInfo) {
        super.showRedPackageMessage(redPackageData)
        if (AnalyticsConfig.getInstance()
                .isRedPackageReceived(redPackageData.id.toString())
        ) { //已领取
            (findCachedView(ViewIds.rlRedPackageMessage) as RelativeLayout).setBackgroundResource(
                if (redPackageData.type == 2) R.drawable.bg_family_get_redpacket_me_pt else R.drawable.bg_family_get_redpacket_me_psq
            )
            (findCachedView(ViewIds.ivRedPackage) as ImageView).setImageResource(
                if (redPackageData.type == 2) R.drawable.icon_family_get_redpacket_pt else R.drawable.icon_family_get_redpacket_psq
            )
        } else {
            (findCachedView(ViewIds.rlRedPackageMessage) as RelativeLayout).setBackgroundResource(
                if (redPackageData.type == 2) R.drawable.bg_family_send_redpacket_me_pt else R.drawable.bg_family_send_redpacket_me_psq
            )
            (findCachedView(ViewIds.ivRedPackage) as ImageView).setImageResource(
                if (redPackageData.type == 2) R.drawable.icon_family_send_redpacket_pt else R.drawable.icon_family_send_redpacket_psq
            )
        }
    }

    // Views looked up by id, cached per holder
    private var viewCache3: HashMap<Int, View?>? = null
    /**
     * The map is created lazily. A null from findViewById is stored, but since null entries count
     * as misses, it is looked up again on the next call. A null containerView returns null without
     * caching anything.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        var view: View? = viewCache3!![id]
        if (view == null) {
            val rootView: View = containerView ?: return null
            view = rootView.findViewById(id)
            viewCache3!![id] = view
        }
        return view
    }

    /**
     * Empties the map but keeps it allocated, so the next lookups refill it from containerView.
     */
    override fun clearViewCache() {
        viewCache3?.clear()
    }

    /**
     * Receives the tapped row's message and whether its ivTagTop marker was visible at the time of
     * the tap.
     */
    interface OnErrorIconClickListener {
        fun onErrorIconClick(msg: Any?, isTopMsg: Boolean)
    }

    /**
     * errorIcon and progressBar are bound directly rather than through the cache. The click
     * handler reads currentMsg at tap time and does nothing when errorIconClickListener is null.
     */
    init {
        errorIcon = containerView!!.findViewById(R.id.ivError)
        progressBar = containerView!!.findViewById(R.id.progressbar)
        errorIcon.setOnClickListener(View.OnClickListener {
            if (errorIconClickListener != null) {
                errorIconClickListener.onErrorIconClick(
                    currentMsg, (findCachedView(ViewIds.ivTagTop) as ImageView).getVisibility() == View.VISIBLE
                )
            }
        })
    }
}
