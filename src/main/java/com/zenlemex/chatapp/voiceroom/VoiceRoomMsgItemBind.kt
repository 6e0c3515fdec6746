/*
 * Binds one voice-room chat message to a reusable list row for a multitype adapter.
 * onBindViewHolder picks a layout by testing the message in a fixed order: interact, then gift,
 * then red packet, then action strings, and finally plain text. Each branch also fills local
 * avatar, nickname, role and showSeat values, which the shared code after the branches uses for
 * the bubble, avatar, name line, seat badge, effects and listeners. Head, name and red packet taps
 * go to the constructor callback. onViewRecycled and onViewAttachedToWindow turn the effect views'
 * fades off and on as rows leave the screen and come back.
 */
package com.zenlemex.chatapp.voiceroom

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.image.DrawableTarget
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.bubble.NinePatchBitmapFactory
import com.gj.basemodule.utils.OnSpannableImageLoadCompleteListener
import com.gj.basemodule.utils.SpanUtils
import com.gj.basemodule.utils.Utils
import com.gj.rong.bubble.MbListProvider
import com.gj.rong.emoji.EmojiParser
import com.gj.rong.room.message.VocalRoomMessage
import com.gj.rong.utils.getDp
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.noober.background.drawable.DrawableCreator
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_voice_room_msg.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.UiUtils

/**
 * block receives the tapped view, the bound message, whether the gesture was a long click, and the
 * holder's adapter position read when the gesture happens.
 */
class VoiceRoomMsgItemBind(
    val block: (View, VocalRoomMessage, isLongClick: Boolean, pos: Int) -> Unit
) : ItemViewBinder<VocalRoomMessage, VoiceRoomMsgItemBind.MsgViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MsgViewHolder {
        // The row is inflated with attachToRoot false, so it takes the parent's layout params and
        // the RecyclerView attaches it itself.
        val itemView = inflater.inflate(R.layout.item_voice_room_msg, parent, false)
        return MsgViewHolder(itemView)
    }


    /**
     * Holders are reused across messages of every kind, so the shared views are reset before the
     * branches run. Each branch then sets the visibility of the parts it uses, and the later
     * shared code reapplies bubble, seat and listener state on every bind.
     */
    override fun onBindViewHolder(holder: MsgViewHolder, message: VocalRoomMessage) {
        // These are filled by whichever branch runs and read only after the branch chain, so every
        // branch must assign avatar and nickname before the name line and avatar load below.
        var avatar: String?
        var nickname: String?
        var role = 0
        // Set to false by the relation and moderation branches so that a mic seat badge is not
        // shown for them. It has no effect when role is 1, because the host badge ignores it.
        var showSeat = true
        // A red packet bind hides msgLayout and shows rpLayout, and a tinted bubble may have
        // changed the text colour, so both are put back first.
        holder.msgLayout.visibility = View.VISIBLE
        holder.rpLayout.visibility = View.GONE
        holder.tvMsg.setTextColor(UiUtils.getColor(R.color.white))
        if (message.interact != null) {
            avatar = message.fromUser?.avatar()
            nickname = message.fromUser?.nickname()
            role = message.fromUser?.role() ?: 0
            holder.tvMsg.visibility = View.GONE
            holder.ivGift.visibility = View.VISIBLE
            // Both size fields are set here because the regular gift branch grows the same view to
            // 43dp, and a reused holder would keep that size.
            holder.ivGift.layoutParams.width = UiUtils.dpToPx(30)
            holder.ivGift.layoutParams.height = UiUtils.dpToPx(30)
            holder.tvGiftNum.visibility = View.GONE
            // When canPlay() is true, the gift animation is loaded with a callback. When it ends,
            // the callback calls setPlayed(false) on the interact and swaps the view to the static
            // defaultUrl image.
            if (message.interact?.canPlay() == true) {
                message.interact?.giftUrl?.let {
                    ImageLoader.getInstance().loadAnimation(
                        holder.ivGift,
                        it,
                        1,
                        object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                message.interact?.setPlayed(false)
                                ImageLoader.getInstance().loadImage(
                                    holder.itemView.context,
                                    holder.ivGift,
                                    message.interact?.defaultUrl
                                )
                            }
                        })
                }

            } else {
                // If the animation is not playable, only the static defaultUrl image is shown.
                ImageLoader.getInstance().loadImage(
                    holder.itemView.context,
                    holder.ivGift,
                    message.interact?.defaultUrl
                )
            }
        } else if (message.gift != null) {
            // The count stays 1 and the recipient name stays empty unless toUserPos points inside
            // toUsers.
            var giftNum = 1
            var toUserNickname: CharSequence = ""
            val toUsers = message.toUsers
            // The index is checked against both ends, so a negative value, a null list or an index
            // past the end all leave the defaults in place.
            if (message.toUserPos >= 0 && toUsers != null && message.toUserPos < toUsers.size) {
                toUserNickname = toUsers[message.toUserPos].nickname()
                // Names longer than four characters are cut down to four plus an ellipsis, so
                // "ABCDEFG" becomes "ABCD...".
                if (toUserNickname.length > 4) {
                    toUserNickname = (toUserNickname as String).substring(0, 4) + "..."
                }
                // The count comes from the recipient's giftNumber() first, then from the gift's
                // num string parsed as an Int, then 1. For example, a null giftNumber with num
                // "abc" falls through to 1.
                giftNum = toUsers[message.toUserPos].giftNumber() ?: message.gift!!.num?.toIntOrNull() ?: 1
            }



            holder.tvMsg.visibility = View.VISIBLE
            // A showType of 6 selects the two-line box-opening layout. Any other value uses the
            // compact one-line layout with a separate gift image.
            val isBigGift = 6 == message.gift!!.showType
            val isRareGift = message.gift!!.isRare
            holder.tvMsg.text = if (isBigGift) {
                // The big gift layout draws its images inline in the text, so the separate gift
                // image is hidden and the text gets a wider 300dp limit with tighter padding.
                holder.ivGift.visibility = View.GONE
                holder.tvMsg.maxWidth = UiUtils.dpToPx(300)
                holder.tvMsg.setLineSpacing(UiUtils.dpToPxF(4f), 0.7f)
                holder.tvMsg.setPadding(
                    UiUtils.dpToPx(7),
                    UiUtils.dpToPx(3),
                    UiUtils.dpToPx(7),
                    UiUtils.dpToPx(3)
                )
                // The first line names the recipient, the box name and the box image. The second
                // line names the gift won and its preview image.
                val clickSB = SpannableStringBuilder("送给 ")
                    .append(SpanUtils.colorText(toUserNickname, R.color.color_FFD13A))
                    .append(" ")
                    .append(
                        SpanUtils.colorText(
                            message.gift?.giftBoxName ?: "",
                            R.color.color_ff9d00
                        )
                    )
                    .append(SpanUtils.imageSpan(
                        holder.itemView.context,
                        message.gift?.giftBoxImg ?: "",
                        31.getDp(),
                        31.getDp(),
                        object : OnSpannableImageLoadCompleteListener {
                            // The image span loads asynchronously, so the text view is invalidated
                            // when it arrives to redraw the span at its final size.
                            override fun onSpannableImageLoadCompleteListener() {
                                holder.tvMsg.invalidate()
                            }
                        }
                    )).append("\n")
                    .append("开出 ")
                    .append(
                        SpanUtils.colorText(
                            message.gift?.name ?: "",
                            R.color.color_ff9d00
                        )
                    )
                    .append(
                        SpanUtils.imageSpan(
                            holder.itemView.context,
                            message.gift?.imgPreview ?: "",
                            31.getDp(),
                            31.getDp(),
                            object : OnSpannableImageLoadCompleteListener {
                                override fun onSpannableImageLoadCompleteListener() {
                                    holder.tvMsg.invalidate()
                                }
                            }
                        )
                    )
                clickSB
            } else {
                // The compact layout caps the text at 225dp and shows the preview in the 43dp gift
                // image next to it.
                holder.tvMsg.maxWidth = UiUtils.dpToPx(225)
                holder.tvMsg.setLineSpacing(UiUtils.dpToPxF(9f), 0.7f)
                holder.tvMsg.setPadding(
                    UiUtils.dpToPx(7),
                    UiUtils.dpToPx(7),
                    UiUtils.dpToPx(7),
                    UiUtils.dpToPx(7)
                )
                holder.ivGift.layoutParams.width = UiUtils.dpToPx(43)
                holder.ivGift.layoutParams.height = UiUtils.dpToPx(43)
                holder.ivGift.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(
                    holder.itemView.context,
                    holder.ivGift,
                    message.gift?.imgPreview
                )
                // The text is the recipient name in highlight colour, then the gift name on a
                // second line.
                SpannableStringBuilder("送给 ")
                    .append(SpanUtils.colorText(toUserNickname, R.color.color_FFD13A))
                    .append("\n")
                    .append(message.gift?.name ?: "")

            }

            // A count of 3 is shown as "X 3 ". The count label is visible only for gift messages,
            // and other branches hide it.
            holder.tvGiftNum.text = "X $giftNum "
            holder.tvGiftNum.visibility = View.VISIBLE


            role = message.fromUser?.role() ?: 0
            avatar = message.fromUser?.avatar()
            nickname = message.fromUser?.nickname()

        } else if (message.redPackage != null) {
            // Red packets use their own card, so the normal bubble is hidden. The row then shows
            // only the avatar, name and card.
            holder.msgLayout.visibility = View.GONE
            holder.tvGiftNum.visibility = View.GONE
            holder.rpLayout.visibility = View.VISIBLE
            val redPackageInfo = message.redPackage!!
            holder.tvTitle.text = redPackageInfo.title
            // The wait label takes priority over the type label while the elapsed seconds since
            // sendTime are below timer. For example, with sendTime 1000, a current time of 1100
            // and timer 180, 100 < 180 gives the wait label. Once 180 seconds have passed, type 2
            // and the other types get their own labels.
            holder.tvSubtitle.text =
                when {
                    (System.currentTimeMillis() / 1000 - redPackageInfo.sendTime) < redPackageInfo.timer -> {
                        "3分钟后可抢"
                    }
                    redPackageInfo.type == 2 -> {
                        "普通红包"
                    }
                    else -> {
                        "拼手气红包"
                    }

                }
            // hasClicked selects the opened-style artwork, and otherwise the unopened style is
            // used. Within each, type 2 picks the pt images and any other type picks psq.
            if (redPackageInfo.hasClicked) {
                holder.rpLayout
                    .setBackgroundResource(
                        if (redPackageInfo.type == 2) {
                            R.drawable.bg_family_get_redpacket_others_pt
                        } else {
                            R.drawable.bg_vr_get_redpacket_others_psq
                        }
                    )
                holder.ivRP.setImageResource(
                    if (redPackageInfo.type == 2) {
                        R.drawable.icon_family_get_redpacket_pt
                    } else {
                        R.drawable.icon_family_get_redpacket_psq
                    }
                )
            } else {
                holder.rpLayout
                    .setBackgroundResource(
                        if (redPackageInfo.type == 2) {
                            R.drawable.bg_family_send_redpacket_others_pt
                        } else {
                            R.drawable.bg_family_send_redpacket_others_psq
                        }
                    )
                holder.ivRP.setImageResource(
                    if (redPackageInfo.type == 2) {
                        R.drawable.icon_family_send_redpacket_pt
                    } else {
                        R.drawable.icon_family_send_redpacket_psq
                    }
                )
            }
            // Identity is read from fromUser, as in the gift branch.
            role = message.fromUser?.role() ?: 0
            avatar = message.fromUser?.avatar()
            nickname = message.fromUser?.nickname()

        } else if (message.action == "sendRelationInvite") {
            avatar = message.fromUser?.avatar()
            nickname = message.fromUser?.nickname()
            role = message.fromUser?.role() ?: 0
            // Relation invites show no seat badge. Their text names both sides in a fixed hex
            // colour, followed by the gift and relation label.
            showSeat = false


            holder.tvMsg.let {
                it.visibility = View.VISIBLE
                holder.ivGift.visibility = View.GONE
                holder.tvGiftNum.visibility = View.GONE
                it.text = SpannableStringBuilder()
                    .append(SpanUtils.hexColorText(message.content?.fromName() ?: "", "#BAFBFF"))
                    .append(" 向 ")
                    .append(SpanUtils.hexColorText(message.content?.toName() ?: "", "#BAFBFF"))
                    .append(" 赠送了" + message.content?.giftName() + "礼物, 发送" + message.content?.relationLabel() + "关系邀请")
            }

        } else if (message.action == "sendRelationMsg" ) {
            avatar = message.fromUser?.avatar()
            nickname = message.fromUser?.nickname()
            role = message.fromUser?.role() ?: 0
            // The gift image and count are hidden because this branch shows text only.
            holder.ivGift.visibility = View.GONE
            holder.tvGiftNum.visibility = View.GONE
            holder.tvMsg.let {
                it.visibility = View.VISIBLE
                it.text = SpannableStringBuilder()
                    .append("恭喜 ")
                    .append(
                        SpanUtils.colorText(
                            message.content?.fromName() ?: "123",
                            R.color.color_BAFBFF
                        )
                    )
                    .append(" 与 ")
                    .append(
                        SpanUtils.colorText(
                            message.content?.toName() ?: "456",
                            R.color.color_BAFBFF
                        )
                    )
                    .append(if (message.action == "sweetCPHelperMsg") " 成为" else " 达成")
                    .append(message.content?.relationLabel().toString())
            }
            // Like the invite branch, relation messages never show a seat badge.
            showSeat = false
        }else if( message.action == "sweetCPHelperMsg") {
            avatar = message.fromUser?.avatar()
            nickname = message.fromUser?.nickname()
            role = message.fromUser?.role() ?: 0
            holder.ivGift.visibility = View.GONE
            holder.tvGiftNum.visibility = View.GONE
            holder.tvMsg.let {
                it.visibility = View.VISIBLE
                it.text = SpannableStringBuilder()
                    .append("恭喜 ")
                    .append(
                        SpanUtils.colorText(
                            message.content?.fromName() ?: "123",
                            R.color.color_BAFBFF
                        )
                    )
                    .append(" 与 ")
                    .append(
                        SpanUtils.colorText(
                            message.content?.toName() ?: "456",
                            R.color.color_BAFBFF
                        )
                    )
                    .append(" 成为")
                    .append(message.content?.relationLabel().toString())
            }
            showSeat = false

        } else {
            // This branch covers moderation actions, notices and ordinary chat, which all show
            // only text.
            holder.tvMsg.visibility = View.VISIBLE
            // For these three actions, identity comes from fromUser, while the text joins the
            // content's nickname and text in the highlight colour. The seat badge is suppressed.
            if (message.action == "banMsg" || message.action == "addBlack" || message.action == "kickUser") {
                avatar = message.fromUser?.avatar()
                nickname = message.fromUser?.nickname()
                role = message.fromUser?.role() ?: 0
                holder.tvMsg.setTextColor(UiUtils.getColor(R.color.color_BAFBFF))
                holder.tvMsg.text =
                    "${message.content?.nickname()} ${message.content?.text()}"
                showSeat = false
            } else {
                // Ordinary chat and notices take identity from the content itself rather than
                // fromUser.
                avatar = message.content?.avatarUrl()
                nickname = message.content?.nickname()
                role = message.content?.role() ?: 0
                // An empty or null text falls back to fallbackText(), and then to an empty string.
                val originText: CharSequence =
                    if (!TextUtils.isEmpty(message.content?.text()))
                        message.content!!.text()
                    else
                        message.content?.fallbackText() ?: ""
                // Only showNotice messages get a prefix. noticeType 1 puts the label on the same
                // line, type 2 puts the text on a new line after it, and any other type is shown
                // unprefixed.
                val text = if (message.action == "showNotice") {
                    when (message.content?.noticeType()) {
                        1 -> {
                            holder.tvMsg.setTextColor(UiUtils.getColor(R.color.color_BAFBFF))
                            "${UiUtils.getString(R.string.system_announcements)}：$originText"
                        }
                        2 -> {
                            holder.tvMsg.setTextColor(UiUtils.getColor(R.color.color_BAFBFF))
                            "${UiUtils.getString(R.string.room_announ)}：\n$originText"
                        }
                        else -> {
                            originText
                        }
                    }
                } else {
                    originText
                }
                // The text is passed through toString() before emoji parsing, so the result
                // carries only the spans that EmojiParser adds.
                holder.tvMsg.text = EmojiParser.parse(text.toString())
            }
            holder.ivGift.visibility = View.GONE
            holder.tvGiftNum.visibility = View.GONE
        }

        // The gift branch changes width, padding and line spacing, so every non-gift bind restores
        // the standard 225dp width, 7dp padding and normal spacing (0 extra, multiplier 1).
        if (message.gift == null) {
            holder.tvMsg.maxWidth = UiUtils.dpToPx(225)
            holder.tvMsg.setPadding(
                UiUtils.dpToPx(7),
                UiUtils.dpToPx(7),
                UiUtils.dpToPx(7),
                UiUtils.dpToPx(7)
            )
            holder.tvMsg.setLineSpacing(
                0f,
                1f
            )
        }

        // msgBubbleEffect is used as a 1-based index into the bubble list. A value of 3 reads item
        // 2, and a null value or no item gives the default bubble.
        val mbDto = message.msgBubbleEffect?.let { MbListProvider.getItem(it - 1) }
        if (mbDto != null) {
            ImageLoader.getInstance().loadDrawable(
                holder.msgLayout.context,
                mbDto.leftImg9,
                Int.MIN_VALUE,
                Int.MIN_VALUE,
                object :
                    DrawableTarget() {
                    // Bitmap results are wrapped before being set as the background. Other
                    // drawable types are used as they are. The bubble's colour then replaces the
                    // text colour. If loading fails (no drawable), the default bubble is used, so
                    // an old bubble from a reused holder does not stay.
                    override fun onResourceReady(resource: Drawable?) {
                        super.onResourceReady(resource)
                        if (resource == null) {
                            holder.msgLayout.setBackgroundResource(R.drawable.bg_vr_msg_bubble)
                            return
                        }
                        // A plain bitmap is turned into a nine-patch drawable, so the bubble image
                        // can stretch around text of any length.
                        if (resource is BitmapDrawable) {
                            val bitmap = (resource as BitmapDrawable).bitmap
                            holder.msgLayout.setBackgroundDrawable(
                                NinePatchBitmapFactory.createNinePatchDrawable(
                                    UiUtils.getResources(), bitmap, null
                                )
                            )
                        } else {
                            holder.msgLayout.setBackgroundDrawable(resource)
                        }
                        holder.tvMsg.setTextColor(Color.parseColor(mbDto.color))
                    }
                }
            )
        } else {
            // Without a bubble effect, the default background is set explicitly, replacing any
            // bubble a reused holder still shows.
            holder.msgLayout.setBackgroundResource(R.drawable.bg_vr_msg_bubble)
        }
        ImageLoader.getInstance()
            .loadImage(
                holder.itemView.context,
                holder.ivHead,
                avatar
            )
        // The name line is the nickname, in nicknameColor when one is given, followed in order by
        // an optional manager tag, honor icon and wealth level icon, each preceded by a space.
        holder.tvName.text =
            SpannableStringBuilder().also {
                val color = message.nicknameColor
                if (color.isNullOrEmpty()) {
                    it.append(nickname ?: "")
                } else {
                    it.append(SpanUtils.hexColorText(nickname ?: "", color, true))
                }
                // Role 2 gets a rounded manager tag. The trailing non-breaking space keeps the
                // tag's right padding from being trimmed at a line end.
                if (role == 2) {
                    it.append(" ")
                    it.append(
                        SpanUtils.createTagSpan(
                            " 房管\u00a0", DrawableCreator.Builder()
                                .setCornersRadius(UiUtils.dpToPxF(11f))
                                .setSolidColor(UiUtils.getColor(R.color.color_housing_management)).build(),
                            8, 0, 0, marginLeft = 2, marginRight = 2
                        )
                    )
                }
                val honorIcon = message.honorIcon
                if (!honorIcon.isNullOrEmpty()) {
                    it.append(" ")
                    it.append(
                        SpanUtils.imageSpan(
                            holder.itemView.context,
                            honorIcon,
                            UiUtils.dpToPx(30),
                            UiUtils.dpToPx(11),
                            object : OnSpannableImageLoadCompleteListener {
                                // The icon arrives asynchronously, so the name view is redrawn
                                // once it has loaded.
                                override fun onSpannableImageLoadCompleteListener() {
                                    holder.tvName.invalidate()
                                }
                            }
                        )
                    )
                }
                // A wealthLevel of 0 means no level icon. Any other value is turned into an image
                // URL by Utils.getWealthLevelUrl.
                if (message.wealthLevel != 0) {
                    it.append(" ")
                    val wealthLevelUrl = Utils.getWealthLevelUrl(message.wealthLevel)
                    it.append(
                        SpanUtils.imageSpan(
                            holder.itemView.context,
                            wealthLevelUrl,
                            UiUtils.dpToPx(29),
                            UiUtils.dpToPx(11),
                            object : OnSpannableImageLoadCompleteListener {
                                override fun onSpannableImageLoadCompleteListener() {
                                    holder.tvName.invalidate()
                                }
                            }
                        )
                    )
                }

            }

        // Role 1 always shows the host badge. Other users show a seat badge only when micPos is
        // above 0 and the branch left showSeat true. The badge colour is color_ff88d8 when sex is
        // 2, and a_text_color_43bdf0 otherwise.
        if (role == 1) {
            holder.tvSeat.text = UiUtils.getString(R.string.homeowner)
            holder.tvSeat.visibility = View.VISIBLE
            holder.tvSeat.background =
                DrawableCreator.Builder().setCornersRadius(UiUtils.dpToPxF(6f))
                    .setSolidColor(UiUtils.getColor(R.color.color_host)).build()
        } else {
            if (message.micPos != null && message.micPos!! > 0 && showSeat) {
                holder.tvSeat.text = UiUtils.getString(R.string.seatx, message.micPos)
                holder.tvSeat.visibility = View.VISIBLE
                holder.tvSeat.background =
                    DrawableCreator.Builder().setCornersRadius(UiUtils.dpToPxF(6f)).setSolidColor(
                        UiUtils.getColor(
                            if (message.sex == 2)
                                R.color.color_ff88d8
                            else
                                R.color.a_text_color_43bdf0
                        )
                    ).build()
            } else {
                holder.tvSeat.visibility = View.GONE
            }
        }

        // In check mode, the head frame and title effect are not shown, and only their fades are
        // switched off.
        if (AppConfig.getInstance().isCheckMode) {
            holder.effectHeadFrame.disableFadeInOut()
            holder.titleEffect.disableFadeInOut()
        } else {
            holder.effectHeadFrame.run {
                showEffect(message.framePic, message.headFrame)
            }
            if (message.titleEffect != null) {
                // With both dimensions known and non-zero, the width keeps the effect's aspect
                // ratio against the current height. For example, a height of 33px with a 200x100
                // effect gives 33 * 200 / 100 = 66px, using integer division after the multiply.
                // Otherwise, the width falls back to 34dp.
                if (message.titleEffect?.width != null && message.titleEffect?.height != null && message.titleEffect!!.width != 0 && message.titleEffect!!.height != 0) {
                    holder.titleEffect.run {
                        layoutParams.width =
                            holder.titleEffect.layoutParams.height * (message.titleEffect!!.width
                                ?: 1) / (message.titleEffect!!.height ?: 1)
                    }
                } else {
                    holder.titleEffect.run {
                        layoutParams.width = 34.getDp()
                    }
                }

            }
            holder.titleEffect.setImageViewScaleType(3)

            holder.titleEffect
                .run {
                    // The effect is shown even when titleEffect is null, so a null image and
                    // effect are passed, which lets the view clear what a reused holder showed.
                    showEffect(message.titleEffect?.image, message.titleEffect?.androidEffect)
                }
        }

        // Click and long-click handlers are attached only when neither fromUid nor uid is the
        // current user. Otherwise, the head, name and red packet listeners left from an earlier
        // bind are cleared.
        if (message.fromUid != UserInfoConfig.getInstance().id && message.uid != UserInfoConfig.getInstance().id) {
            UiUtils.setOnClickListener(holder.ivHead, View.OnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so it follows
                // later inserts and removals. It can be RecyclerView.NO_POSITION if the item is
                // already gone.
                block(it, message, false, holder.adapterPosition)
            })
            UiUtils.setOnClickListener(holder.tvName, View.OnClickListener {
                block(it, message, false, holder.adapterPosition)
            })
            UiUtils.setOnClickListener(holder.rpLayout, View.OnClickListener {
                block(it, message, false, holder.adapterPosition)
            })
            holder.ivHead
                .setOnLongClickListener {
                    block(it, message, true, holder.adapterPosition)
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire for the same gesture.
                    true
                }
            holder.tvName
                .setOnLongClickListener {
                    block(it, message, true, holder.adapterPosition)
                    true
                }
        } else {
            // The listeners are cleared here because a reused holder could otherwise keep handlers
            // that point at a previous message.
            holder.ivHead
                .setOnLongClickListener(null)
            holder.tvName
                .setOnLongClickListener(null)
            holder.ivHead
                .setOnClickListener(null)
            holder.tvName
                .setOnClickListener(null)
            holder.rpLayout
                .setOnClickListener(null)
        }

    }

    override fun onViewRecycled(holder: MsgViewHolder) {
        super.onViewRecycled(holder)
        // A gift animation still running on a recycled row is stopped, so it does not keep
        // animating while the holder waits to be rebound.
        if (holder.ivGift.drawable is Animatable) {
            (holder.ivGift.drawable as Animatable).let {
                if (it.isRunning) {
                    it.stop()
                }
            }
        }
        // The effect fades are switched off while the row is off screen. onViewAttachedToWindow
        // turns them back on.
        holder.effectHeadFrame?.disableFadeInOut()
        holder.titleEffect?.disableFadeInOut()
    }

    override fun onViewAttachedToWindow(holder: MsgViewHolder) {
        super.onViewAttachedToWindow(holder)

        // This mirrors the check-mode rule in onBindViewHolder, so a row that reattaches without a
        // new bind follows the same mode.
        if (AppConfig.getInstance().isCheckMode) {
            holder.effectHeadFrame?.disableFadeInOut()
            holder.titleEffect?.disableFadeInOut()
        } else {
            holder.effectHeadFrame?.enableFadeInOut()
            holder.titleEffect?.enableFadeInOut()
        }
    }

    /**
     * Supplies containerView, which the synthetic view properties imported at the top
     * (holder.msgLayout, holder.tvMsg and the rest) look up their views in.
     */
    class MsgViewHolder(override val containerView: View) :
        BaseExtensionsItemBinder.ViewHolder(containerView)
}
