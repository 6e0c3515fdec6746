/*
 * Binds voice-room messages into a list row that shows the sender's head picture, a colored text
 * line chosen by the message action, and an animated head frame. onBindViewHolder fills the row
 * from message.content, hides the row when content is null, and wires the head and name views to
 * the shared block callback. The frame effect is started or stopped on bind, on attach and on
 * recycle, and it stays stopped while AppConfig reports check mode.
 */
package com.zenlemex.chatapp.voiceroom

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.SpanUtils
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.room.message.VocalRoomMessage
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_voice_room_msg_welcome.*
import me.drakeet.multitype.ItemViewBinder

/**
 * block receives the tapped view, the message, whether the gesture was a long press, and the
 * holder's adapter position at the moment of the tap.
 */
class VoiceRoomMsgWelcomeItemBind(
    val block: (View, VocalRoomMessage, isLongClick: Boolean, pos: Int) -> Unit
) : ItemViewBinder<VocalRoomMessage, VoiceRoomMsgWelcomeItemBind.MsgViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MsgViewHolder {
        return inflater.inflate(R.layout.item_voice_room_msg_welcome, parent, false)
            .let(::MsgViewHolder)
    }

    override fun onBindViewHolder(holder: MsgViewHolder, message: VocalRoomMessage) {
        // run makes the content's fields (headPic, nickname, coin, uid, tip and the rest) the
        // receiver; a null content skips to the let branch.
        message.content?.run {
            ImageLoader.getInstance().loadImage(
                holder.itemView.context,
                holder.ivHead,
                headPic
            )
            // Only "openRedPackage", "bestRedPackage" and "setAdmin" get their own text; any other
            // action, including null, shows the colored nickname followed by tip.
            when (message.action) {
                "openRedPackage" -> {
                    holder
                        .tvName
                        .text = SpannableStringBuilder()
                        .append(SpanUtils.colorText(nickname, R.color.color_FFD13A))
                        .append("抢到了")
                        .append(SpanUtils.colorText(redPackageOwner ?: "", R.color.color_ff9d00))
                        .append("红包中的" + coin + "金币!")
                }

                "bestRedPackage" -> {
                    holder
                        .tvName
                        .text = SpannableStringBuilder()
                        .append(SpanUtils.colorText(redPackageOwner ?: "", R.color.color_ff9d00))
                        .append("红包已被抢完，恭喜")
                        .append(SpanUtils.colorText(bestLuckName ?: "", R.color.color_FFD13A))
                        .append("以" + coin + "金币获得该红包最佳手气！")
                }

                "setAdmin" -> {
                    holder
                        .tvName
                        .text = SpannableStringBuilder()
                        .append(SpanUtils.colorText("$nickname  $tip", R.color.color_BAFBFF))
                }

                else -> {
                    holder
                        .tvName
                        .text = SpannableStringBuilder()
                        .append(SpanUtils.colorText(nickname, R.color.color_FFD13A))
                        .append("  $tip")
                }
            }
            // Taps only respond on other users' messages; the current user's own rows get their
            // listeners cleared.
            val isJump = uid != UserInfoConfig.getInstance().id
            val clickIcon = View.OnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so it reflects
                // rows inserted or removed after binding.
                block(it, message, false, holder.adapterPosition)
            }
            val longClickIcon = View.OnLongClickListener {
                block(it, message, true, holder.adapterPosition)
                // Returning true consumes the long press, so a normal click does not also fire
                // afterwards.
                true
            }
            setOnClickListener(
                holder.ivHead,
                isJump,
                clickIcon,
                longClickIcon
            )
            // Red packet notices keep the name unclickable
            setOnClickListener(
                holder.tvName,
                isJump && message.action != "openRedPackage" && message.action != "bestRedPackage",
                clickIcon,
                longClickIcon
            )
            // Visibility is set in both branches because a recycled row may have been hidden by an
            // earlier bind with null content.
            holder.itemView.visibility = View.VISIBLE
        } ?: let {
            holder.itemView.visibility = View.GONE
        }

        // This runs even when content is null, so a hidden row still updates or stops its frame
        // effect.
        if (AppConfig.getInstance().isCheckMode) {
            holder.effectHeadFrame.stopEffect()
        } else {
            holder.effectHeadFrame.showEffect(message.framePic, message.headFrame)
        }
    }

    /**
     * Listeners are cleared explicitly when isClick is false, because a recycled view keeps the
     * listeners from its previous bind.
     */
    fun setOnClickListener(
        view: View,
        isClick: Boolean,
        click: View.OnClickListener,
        longClick: View.OnLongClickListener
    ) {
        if (isClick) {
            view.setOnClickListener(click)
            view.setOnLongClickListener(longClick)
        } else {
            view.setOnClickListener(null)
            view.setOnLongClickListener(null)
        }
    }

    override fun onViewRecycled(holder: MsgViewHolder) {
        super.onViewRecycled(holder)
        // Stops the animation so a row waiting for reuse does not keep running it.
        holder.effectHeadFrame?.stopEffect()
    }

    /**
     * Rows coming back on screen restart the frame effect that onViewRecycled may have stopped,
     * unless check mode is on.
     */
    override fun onViewAttachedToWindow(holder: MsgViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (AppConfig.getInstance().isCheckMode) {
            holder.effectHeadFrame?.stopEffect()
        } else {
            holder.effectHeadFrame?.startEffect()
        }
    }

    class MsgViewHolder(override val containerView: View) :
        BaseExtensionsItemBinder.ViewHolder(containerView)
}
