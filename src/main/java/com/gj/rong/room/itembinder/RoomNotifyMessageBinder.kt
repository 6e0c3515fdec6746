/*
 * Shows room system notices as rows in a RecyclerView list through the multitype ItemViewBinder.
 * Each item comes in as a Tencent IM message; one with a custom element is converted to a
 * MessageContent. A RoomNotifyMessage or RoomHideMessage becomes plain or clickable spannable text
 * in the tvContent view, and any other content type collapses the row. Collapsing goes through
 * setVisibility, so every display path must make the row visible again, because holders are
 * reused. Taps go either to ClickEventDispatcher as a JumpInfo or back to the host through
 * OnMsgProcessListener.
 */
package com.gj.rong.room.itembinder

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.OnSpanLoadedListener
import com.gj.basemodule.utils.SpanHelper
import com.gj.rong.bean.JumpInfo
import com.gj.rong.conversations.ConversationMessageConverter
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.room.keydelete.PartClickListener
import com.gj.rong.room.keydelete.RoomTextLinks
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomNotifyExtra
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.utils.ClickEventDispatcher
import com.gj.rong.utils.getDp
import com.zenlemex.login.model.MFConfig
import com.tencent.imsdk.v2.V2TIMMessage
import com.yidui.jiaoyouba.R

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.UiUtils

/**
 * 系统提示类消息
 */
class RoomNotifyMessageBinder constructor(val onClickListener: OnMsgProcessListener) : ItemViewBinder<Any, RoomNotifyMessageBinder.RoomNotifyMsgHolder>() {
    private var messages: List<Any>? = null
    /**
     * Forwards to the holder, which picks the rendering from the message content.
     */
    override fun onBindViewHolder(holder: RoomNotifyMsgHolder, message: Any) {
        holder.bind(message)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomNotifyMsgHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = inflater.inflate(R.layout.rong_item_room_message_notify, parent, false)
        return RoomNotifyMsgHolder(itemView)
    }

    /**
     * Hiding sets visibility to GONE and also shrinks the layout params to 0 by 0, so the row
     * takes no space. Showing restores WRAP_CONTENT height and MATCH_PARENT width. The cast needs
     * the view's params to be RecyclerView.LayoutParams, so call this only on item views.
     */
    fun setVisibility(visible: Boolean, itemView: View) {
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        if (visible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            layoutParams.height = 0
            layoutParams.width = 0
        }
        // Assigning the params back makes the view request a new layout with the changed size.
        itemView.layoutParams = layoutParams
    }

    fun setMessageList(list: List<Any>?) {
        messages = list
    }


    /**
     * Inner so it can reach the binder's setVisibility, showJumpMessage and onClickListener.
     */
    inner class RoomNotifyMsgHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * If msg is not a V2TIMMessage or has no custom element, content stays null. The holder is
         * then left unchanged and keeps the text and visibility from its previous bind.
         */
        fun bind(msg: Any) {
            var content: MessageContent? = null
            if (msg is V2TIMMessage) {
                if (msg.customElem != null) {
                    content = ConversationMessageConverter.toMessageContent(msg)
                }
            }
            if (content != null) {
                if (content is RoomNotifyMessage) {
                    val extra = content.extra
                    if (extra != null) {
                        // Made visible before branching, so every messageType below shows the row.
                        setVisibility(true, containerView)
                        // Types 1 and 7 are welcome notices and need a non-empty nickname; other
                        // types fall through to the plain or jump renderings.
                        if ((extra.messageType == 1 || extra.messageType == 7) && !TextUtils.isEmpty(extra.nickname)) {
                            // The user the notice is about gets no click-to-welcome link on their
                            // own join notice.
                            val isYourSelf = extra.uid == UserInfoConfig.getInstance().id
                            var welcomeMsg = if (extra.messageType == 7) "欢迎游客" + extra.nickname + "进入家族！" else "欢迎家族新成员" + extra.nickname + "的加入！"
                            if (!isYourSelf && extra.messageType != 7)
                                welcomeMsg += "点击欢迎"
                            // Span offsets follow the fixed prefixes. "欢迎游客" has 4 characters and
                            // "欢迎家族新成员" has 7, so for nickname "Ann" with type 1 the name span
                            // covers 7 to 10.
                            val spannable = SpannableString(welcomeMsg)

                            // 欢迎xxx的加入
                            spannable.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // Tapping the nickname dispatches a "user" jump for the uid in
                                    // the notice.
                                    val jumpInfo = JumpInfo("user", extra.uid, "", "")
                                    ClickEventDispatcher.getInstance().dispatch(jumpInfo)
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.color = UiUtils.getColor(R.color.rong_verify)
                                    ds.isUnderlineText = false
                                }
                            }, if (extra.messageType == 7) 4 else 7, (if (extra.messageType == 7) 4 else 7) + extra.nickname.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            // 点击欢迎
                            if (!isYourSelf && extra.messageType != 7)
                                // Covers the trailing "点击欢迎", which has 4 characters, so the span
                                // is spannable.length - 4 to spannable.length.
                                spannable.setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        // Repeated quick taps are dropped, so one welcome goes out
                                        // per tap.
                                        if (UiUtils.isFastClick()) {
                                            return
                                        }
                                        // Greeting text handed to the host along with the user.
                                        val wel = if (extra.messageType == 7) "欢迎进入家族！" else "欢迎加入！"
                                        if (msg is V2TIMMessage) {
                                            // The host API takes a mutable list, so the single
                                            // source message is wrapped in one.
                                            val messages = ArrayList<V2TIMMessage>()
                                            messages.clear()
                                            messages.add(msg)
                                            onClickListener.onWelcomeUser(extra.uid, extra.nickname, messages, wel)
                                        }
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color = UiUtils.getColor(R.color.rong_verify)
                                        ds.isUnderlineText = true
                                    }
                                }, spannable.length - 4, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).text = spannable
                            // Without LinkMovementMethod the TextView would not send taps to the
                            // ClickableSpans.
                            containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
                        } else if (extra.messageType == 3) {
                            containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).text = extra.content
                        } else if (extra.messageType == 6) {
                            // Removes any view-level click listener so taps reach only the jump
                            // spans.
                            containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).setOnClickListener(null)
                            showJumpMessage(extra, extra.rpContent, extra.jumps,
                                    containerView.findViewById(com.zenlemex.chatapp.ViewIds.id.tvContent))
                        } else {
                            containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).text = extra.content
                        }
                    } else {
                        // Without extra data, setContent shows the message's own content, or
                        // collapses the row when it is empty.
                        setContent(content.content)
                    }
                } else if (content is RoomHideMessage) {
                    hideMsgDeals(content)
                } else {
                    // Content types this binder does not render are collapsed.
                    setVisibility(false, containerView)
                }
            }
        }

        /**
         * Renders hidden-room messages. Type 33 is a gift notice naming a sender, a receiver, a
         * gift and a relation. Every other type is text that may have jump links. A null extra
         * collapses the row.
         */
        private fun hideMsgDeals(roomHideMessage: RoomHideMessage) {
            val extra = roomHideMessage.extra
            if (extra != null) {
                // The gift notice is shown only when vocal rooms are enabled, the app is not in
                // check mode and both users are present; otherwise the row collapses.
                if (extra.messageType == 33) {
                    if (!MFConfig.getInstance().enableVocalRoom) {
                        setVisibility(false, containerView)
                    } else if (AppConfig.getInstance().isCheckMode) {
                        setVisibility(false, containerView)
                    } else if (extra.fromUser == null || extra.toUser == null) {
                        setVisibility(false, containerView)
                    } else {
                        containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
                        // Builds "恭喜！<from> 向 <to> 赠送礼物<gift icon>成为了<relation>". Both names are
                        // colored and each opens its own user.
                        containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).text = SpannableStringBuilder()
                                .append("恭喜！")
                                .append(SpanHelper.colorText(extra.fromUser.nickname, R.color.rong_bg_color_0084ff, false) {
                                    ClickEventDispatcher.getInstance().dispatch(JumpInfo("user", null, extra.fromUser.uid, false))
                                })
                                .append(" 向 ")
                                .append(SpanHelper.colorText(extra.toUser.nickname, R.color.rong_bg_color_0084ff, false) {
                                    ClickEventDispatcher.getInstance().dispatch(JumpInfo("user", null, extra.toUser.uid, false))
                                })
                                .append("赠送礼物")
                                .append(SpanHelper.giftSpan(containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).context,
                                        extra.gift?.name ?: "",
                                        getDp(23),
                                        getDp(23), object : OnSpanLoadedListener {
                                    override fun onLoaded() {
                                        // The gift image may load after the text is set, so the
                                        // view is redrawn once it arrives.
                                        containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).invalidate()
                                    }
                                }))
                                .append("成为了" + extra.relation)
                        // Made visible only after the text is in place.
                        setVisibility(true, containerView)
                    }
                } else {
                    var message = extra.msg
                    // Mic-seat actions read differently per viewer. The user who acted sees
                    // fromMsg, the user acted upon sees toMsg, and everyone else sees msg.
                    if (extra.action == "kickMicSeat" || extra.action == "muteMicSeat" || extra.action == "unmuteMicSeat") {
                        if (extra.uid == UserInfoConfig.getInstance().id) {
                            message = extra.fromMsg
                        } else if (extra.toUid == UserInfoConfig.getInstance().id) {
                            message = extra.toMsg
                        }
                    }
                    // Links are built only when jumps exist and messageType is 3; every other case
                    // shows the chosen message as plain text.
                    if (extra.jumps != null) {
                        if (extra.messageType != 3) {
                            setContent(message)
                        } else {
                            containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).setOnClickListener(null)
                            showJumpMessage(extra, message, extra.jumps, containerView.findViewById(com.zenlemex.chatapp.ViewIds.id.tvContent))
                        }
                    } else {
                        setContent(message)
                    }
                }
            } else {
                setVisibility(false, containerView)
            }
        }

        /**
         * Central show-or-hide helper: empty or null text collapses the row, otherwise the text is
         * shown.
         */
        private fun setContent(content: String?) {
            if (TextUtils.isEmpty(content)) {
                setVisibility(false, containerView)
            } else {
                setVisibility(true, containerView)
                containerView.findViewById<TextView>(com.zenlemex.chatapp.ViewIds.id.tvContent).text = content
            }
        }
    }

    /**
     * RoomTextLinks turns the parts of content named in jumps into clickable spans on tvContent. A
     * "user" part dispatches a user jump and a "userVoiceCard" part asks the host to open an info
     * card for extra. Other jump keys do nothing.
     */
    private fun showJumpMessage(extra: RoomNotifyExtra, content: String, jumps: List<MessageJumpInfo>, tvContent: TextView) {
        val clickableSpanBuilder = RoomTextLinks.ClickableSpanBuilder.build(content, jumps, tvContent, 0, true, object : PartClickListener {
            override fun onClick(jumpInfo: MessageJumpInfo) {
                var jump: JumpInfo? = null
                if (jumpInfo.jumpKey == "user") {
                    jump = JumpInfo("user", null, jumpInfo.uid, false)
                } else if (jumpInfo.jumpKey == "userVoiceCard") {
                    onClickListener.onInfoCard(extra)
                }
                if (jump != null) {
                    ClickEventDispatcher.getInstance().dispatch(jump)
                }
            }
        })
        tvContent.text = clickableSpanBuilder
    }

    /**
     * Host callbacks: onWelcomeUser is called from the welcome link and onInfoCard from voice-card
     * jump links.
     */
    interface OnMsgProcessListener {
        fun onWelcomeUser(uid: String, userName: String, message: MutableList<V2TIMMessage>, welcome: String)
        fun onInfoCard(extra: RoomNotifyExtra)
        fun onCloseRoom(roomId: String?)
    }

}
