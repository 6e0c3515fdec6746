/*
 * Shows call-log entries as RecyclerView rows through the multitype ItemViewBinder API, and holds
 * the activity that call dialogs are built with. Each CallLogHolder keeps the last bean given to
 * bind in a field. The click listeners set up in init read that field later, so bind must run
 * before any tap. Tapping call-back passes a fast-click check, a self-call check and a
 * calling-in-progress check before it opens CallDialog. Tapping the nickname opens the other
 * user's profile route with that user's id.
 */
package com.gj.rong.itembinder

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.TimeFormatter
import com.gj.basemodule.utils.StringUtils
import com.gj.rong.dialog.CallDialog
import com.gj.rong.model.CallLogBean
import com.zenlemex.chatapp.ViewIds
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.UiUtils

class CallLogItemBinder(
    val activity: Activity
) : ItemViewBinder<CallLogBean, CallLogItemBinder.CallLogHolder>() {
    override fun onBindViewHolder(holder: CallLogHolder, callData: CallLogBean) {
        holder.bind(callData)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CallLogHolder {
        val itemView = inflater.inflate(R.layout.item_call_log, parent, false)
        return CallLogHolder(itemView)
    }

    /**
     * The holder is inner so that showChooseCallDialog can reach the binder's activity.
     */
    inner class CallLogHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Set only by bind; a tap before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var data: CallLogBean

        /**
         * Listeners are attached once per holder, not on every bind, and read data at click time,
         * so a recycled row acts on whichever bean it shows now.
         */
        init {
            containerView.findViewById<TextView>(ViewIds.id.tvCallBack).setOnClickListener {
                if (UiUtils.isFastClick())
                    return@setOnClickListener
                // TextUtils.equals counts two nulls as equal, so an unset own id and a null userId
                // also give the can't-call-self toast.
                if (TextUtils.equals(UserInfoConfig.getInstance().id, data.userId)) {
                    UiUtils.showToast(R.string.can_not_call_self)
                    return@setOnClickListener
                }

                val chatCallManager =
                    ChatCallManager.getInstance()
                if (chatCallManager.isCalling) {
                    UiUtils.showToast(R.string.calling_please_again_later)
                } else {
                    showChooseCallDialog(data)
                }
            }
            containerView.findViewById<TextView>(ViewIds.id.tvNickName).setOnClickListener {
                if (UiUtils.isFastClick())
                    return@setOnClickListener
                ARouter.getInstance().build("/chat/OtherInfoActivity").apply {
                    withString("USER_ID", data.userId)
                }.navigation()
            }
        }

        fun bind(bean: CallLogBean) {
            data = bean
            containerView.findViewById<TextView>(ViewIds.id.tvNickName).text =
                StringUtils.orDefault(bean.nickName, "")
            containerView.findViewById<TextView>(ViewIds.id.tvDuration).text =
                TimeFormatter.formatDuration(bean.duration)
            // Odd codes are outgoing and even codes incoming, paired as audio, video, speed and
            // date; for example 4 maps to video_in, and any code outside 1 to 8 maps to the -1
            // marker.
            val callTypeRes = when (data.callType) {
                1 -> R.string.audio_out
                2 -> R.string.audio_in

                3 -> R.string.video_out
                4 -> R.string.video_in

                5 -> R.string.speed_out
                6 -> R.string.speed_in

                7 -> R.string.date_out
                8 -> R.string.date_in
                else -> -1
            }
            val typeStr = if (callTypeRes != -1) {
                UiUtils.getString(callTypeRes)
            } else {
                ""
            }
            // An unknown type gives an empty typeStr, so the text still starts with a space before
            // callTime.
            containerView.findViewById<TextView>(ViewIds.id.tvTime).text =
                String.format("%s %s", typeStr, bean.callTime)
            (containerView.findViewById<TextView>(ViewIds.id.tvNickName)).paint.flags = Paint.UNDERLINE_TEXT_FLAG
            (containerView.findViewById<TextView>(ViewIds.id.tvNickName)).paint.isAntiAlias = true
        }

        private fun showChooseCallDialog(bean: CallLogBean) {
            // A blocked pair returns with no toast or other feedback.
            if (CallDialog.isBlocked(bean.callerLimit, bean.calleeLimit)) {
                return
            }
            // A null userId opens no dialog; otherwise caller and callee details are set before
            // show.
            bean.userId?.let {
                val dialog = CallDialog(
                    activity,
                    it
                )
                dialog.setCaller(bean.callerName, bean.callerAvatar, bean.callerGender)
                dialog.setCallee(bean.calleeName, bean.calleeAvatar, bean.calleeGender)
                dialog.show()
            }
        }
    }
}
