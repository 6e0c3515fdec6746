/*
 * Renders a custom room message from another user as a chat row. bind accepts only a V2TIMMessage
 * that has a custom element and a group ID, converts it through ConversationMessageConverter and
 * passes it to the base holder. Then, for a RoomCustomerMessage, it chooses between a plain
 * fixed-colour bubble and an mbId-styled nine-patch bubble that loads asynchronously, and finally
 * loads the family frame and medal. The llTextPicGIf tag ties each bind to its pending image load,
 * so a load that finishes after the row is rebound is dropped. showRedPackageMessage swaps the
 * red-package artwork after the base holder has drawn it.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.gj.basemodule.config.AnalyticsConfig
import com.gj.basemodule.image.DrawableTarget
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.LocalBean
import com.gj.rong.conversations.ConversationMessageConverter
import com.gj.rong.bubble.MbListProvider
import com.gj.rong.bubble.NinePatchBitmapFactory
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomerMessage
import com.tencent.imsdk.v2.V2TIMMessage
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils

class RoomOtherMsgHolder(
    view: View,
    override val onMsgClickListener: RoomMessageHolderBase.OnMsgClickListener?,
    override val onMsgListener: RoomMessageHolderBase.OnMsgListener,
    roomType: Int
) : RoomMessageHolderBase(view, onMsgClickListener, onMsgListener, roomType) {

    /**
     * Base rendering runs first, then the background and icon are replaced. The received state,
     * looked up in AnalyticsConfig by the id as a string, picks the "get" artwork over the "send"
     * artwork. Type 2 picks the _pt variants, and every other type picks the _psq variants.
     */
    override fun showRedPackageMessage(redPackageData: RedPackageInfo) {
        super.showRedPackageMessage(redPackageData)
        if (AnalyticsConfig.getInstance().isRedPackageReceived(redPackageData.id.toString())) {
            containerView.findViewById<RelativeLayout>(R.id.rlRedPackageMessage)
                .setBackgroundResource(
                    if (redPackageData.type == 2) R.drawable.bg_family_get_redpacket_others_pt else R.drawable.bg_family_get_redpacket_others_psq
                )
            containerView.findViewById<ImageView>(R.id.ivRedPackage)
                .setImageResource(if (redPackageData.type == 2) R.drawable.icon_family_get_redpacket_pt else R.drawable.icon_family_get_redpacket_psq)
        } else {
            containerView.findViewById<RelativeLayout>(R.id.rlRedPackageMessage)
                .setBackgroundResource(
                    if (redPackageData.type == 2) R.drawable.bg_family_send_redpacket_others_pt else R.drawable.bg_family_send_redpacket_others_psq
                )
            containerView.findViewById<ImageView>(R.id.ivRedPackage)
                .setImageResource(if (redPackageData.type == 2) R.drawable.icon_family_send_redpacket_pt else R.drawable.icon_family_send_redpacket_psq)
        }
    }

    /**
     * Returns before super.bind when the message is not a V2TIMMessage, has no custom element or
     * group ID, or converts to null. In those cases this method touches no views, so a recycled
     * row keeps what its last bind set.
     */
    override fun bind(message: Any, preMessage: Any?, linkAble: Boolean, mActivity: Activity) {
        var groupId: String? = null
        var content: MessageContent? = null
        if (message is V2TIMMessage) {
            val v2TIMMessage = message
            if (v2TIMMessage.getCustomElem() != null) {
                content = ConversationMessageConverter.toMessageContent(message)
                groupId = v2TIMMessage.getGroupID()
            }
        }
        if (TextUtils.isEmpty(groupId) || content == null) {
            return
        }
        super.bind(message, preMessage, linkAble, mActivity)
        // Any other content type stops here, after base rendering, with no bubble styling, text
        // colours or family images applied.
        if (content !is RoomCustomerMessage) {
            return
        }
        val customerMessage = content
        // A missing extra or user yields 0, which always takes the plain style below.
        val mbId: Int = customerMessage.getExtra()?.user?.mbId ?: 0
        // mbId counts from 1 while the list is indexed from 0, so mbId 3 reads item 2.
        val bean: LocalBean.MbListDTO? = MbListProvider.getItem(mbId - 1)
        // Red packages, images, VR invites and senders without a listed mbId get fixed colours and
        // the special spacing instead of an mbId background.
        if (customerMessage.isRedPackageMsg() || customerMessage.isImgMsg() ||
            customerMessage.isVROpenInviteMsg() || mbId == 0 || bean == null
        ) {
            // Clearing the tag makes any bubble load still pending from an earlier bind fail its
            // tag check, so that load cannot overwrite this plain style.
            containerView.findViewById<LinearLayout>(R.id.llTextPicGIf).tag = null
            containerView.findViewById<TextView>(R.id.tvContent)
                .setTextColor(UiUtils.getColor(R.color.rong_text_color_333333))
            initSpecialMarginOrPadding()
            containerView.findViewById<TextView>(R.id.tvGiftUserName)
                .setTextColor(UiUtils.getColor(R.color.rong_text_color_333333))
            containerView.findViewById<TextView>(R.id.tvLuckyBox)
                .setTextColor(UiUtils.getColor(R.color.a_text_color_666666))
            containerView.findViewById<TextView>(R.id.tvGiftNameCount)
                .setTextColor(UiUtils.getColor(R.color.rong_list_gift))
            // Gifts with an Android effect or a VAP effect get the gift bubble. Otherwise,
            // messages whose msgInfo has an imageUri, and VR invites, get a transparent
            // background, and everything else gets the standard bubble.
            if (customerMessage.getExtra() != null && customerMessage.getExtra()
                    .gift != null && (!TextUtils.isEmpty(
                    customerMessage.getExtra()
                        .gift.androidEffect
                ) || !TextUtils.isEmpty(
                    customerMessage.getExtra()
                        .gift.androidVapEffect
                ))
            ) {
                containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
                    .setBackgroundDrawable(UiUtils.getResources().getDrawable(R.drawable.bg_talk_me_gift))
            } else {
                containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
                    .setBackgroundDrawable(
                        getMessageBackgroundDrawable(
                            (customerMessage.getExtra() != null
                                    && customerMessage.getExtra().msgInfo != null
                                    && !TextUtils.isEmpty(customerMessage.getExtra().msgInfo!!.imageUri))
                                    || customerMessage.isVROpenInviteMsg()
                        )
                    )
            }
        } else {
            // TextUtils.isEmpty also treats null as empty, so a missing leftImg9 becomes "". The
            // URL is stored as the tag so the callback can tell whether the row still expects this
            // image.
            val imgUrl = if (TextUtils.isEmpty(bean.leftImg9)) "" else bean.leftImg9
            val llTextPicGIf = containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
            llTextPicGIf.tag = imgUrl
            // Spacing and the bubble change only when a BitmapDrawable arrives. Until then the row
            // keeps its previous background and margins, while the text colours below take effect
            // at once.
            ImageLoader.getInstance().loadDrawable(mActivity, imgUrl, Int.MIN_VALUE, Int.MIN_VALUE,
                object : DrawableTarget() {
                    override fun onResourceReady(resource: Drawable) {
                        if (resource is BitmapDrawable) {
                            run {
                                val bitmap: Bitmap? = resource.bitmap
                                // only apply if the holder has not been rebound to another image since
                                if (imgUrl == containerView.findViewById<LinearLayout>(
                                        R.id.llTextPicGIf
                                    )
                                        .getTag()
                                ) {
                                    // Normal spacing is set only here, so the spacing from an
                                    // earlier plain bind stays until this bubble is actually
                                    // shown.
                                    initNormalMarginOrPadding()
                                    containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
                                        .setBackgroundDrawable(
                                            NinePatchBitmapFactory.createNinePatchDrawable(
                                                UiUtils.getResources(),
                                                bitmap,
                                                null
                                            )
                                        )
                                }
                            }
                        }
                    }
                })
            // bean.color must be a string that Color.parseColor accepts. Anything else makes
            // parseColor throw IllegalArgumentException, which stops bind partway.
            containerView.findViewById<TextView>(R.id.tvContent)
                .setTextColor(Color.parseColor(bean.color))
            containerView.findViewById<TextView>(R.id.tvGiftUserName)
                .setTextColor(Color.parseColor(bean.color))
            containerView.findViewById<TextView>(R.id.tvLuckyBox)
                .setTextColor(Color.parseColor(bean.color))
            containerView.findViewById<TextView>(R.id.tvGiftNameCount)
                .setTextColor(Color.parseColor(bean.color))
        }
        // Frame and medal are loaded only when present. A null value leaves the matching ImageView
        // untouched by this method.
        if (customerMessage.getExtra() != null && customerMessage.getExtra()
                .user != null && customerMessage.getExtra().user
                .familyFrame != null
        ) {
            Glide.with(itemView.context).load(
                customerMessage.getExtra()
                    .user.familyFrame
            )
                .into(containerView.findViewById<View>(R.id.ivFamilyFrame) as ImageView)
        }
        if (customerMessage.getExtra() != null && customerMessage.getExtra()
                .user != null && customerMessage.getExtra().user
                .familyMedal != null
        ) {
            Glide.with(itemView.context).load(
                customerMessage.getExtra()
                    .user.familyMedal
            )
                .into(containerView.findViewById<View>(R.id.ivFamilyMedal) as ImageView)
        }
    }

    /**
     * 聊天气泡背景
     *
     * @param isImage 是否含有图片
     */
    protected fun getMessageBackgroundDrawable(isImage: Boolean): Drawable? {
        // An image message gets a fully transparent ColorDrawable, colour 0, so no bubble frame is
        // drawn around the picture. Text gets the bg_talk_others bubble.
        return if (isImage) {
            ColorDrawable(0)
        } else {
            UiUtils.getResources().getDrawable(R.drawable.bg_talk_others)
        }
    }

    /**
     * Special spacing for the plain style: 8dp left and 5dp top margin, and 3dp padding on the top
     * and bottom only. The params are built from scratch, so the RIGHT_OF avatar and BELOW
     * user-info rules are added again here. Without them, group_content would lose its place next
     * to the avatar.
     */
    private fun initSpecialMarginOrPadding() {
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(UiUtils.dip2px(8), UiUtils.dip2px(5), 0, 0)
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar)
        layoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        containerView.findViewById<RelativeLayout>(R.id.group_content)
            .setLayoutParams(layoutParams)
        containerView.findViewById<LinearLayout>(R.id.llTextPicGIf)
            .setPadding(0, UiUtils.dip2px(3), 0, UiUtils.dip2px(3))
    }

    /**
     * Normal spacing once an mbId bubble is ready: 5dp left and 3dp top margin, plus 5dp
     * horizontal and 3dp vertical padding so text sits inside the nine-patch edges. The rules are
     * added again for the same reason as in initSpecialMarginOrPadding.
     */
    private fun initNormalMarginOrPadding() {
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(UiUtils.dip2px(5), UiUtils.dip2px(3), 0, 0)
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar)
        layoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        containerView.findViewById<RelativeLayout>(R.id.group_content)
            .setLayoutParams(layoutParams)
        containerView.findViewById<LinearLayout>(R.id.llTextPicGIf).setPadding(
            UiUtils.dip2px(5),
            UiUtils.dip2px(3),
            UiUtils.dip2px(5),
            UiUtils.dip2px(3)
        )
    }
}
