package com.gj.rong.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R

/**
 * Chooses a voice or a video call with the user uid, showing the caller and the callee.
 */
class CallDialog(private val activity: Activity, private val uid: String) {
    private val dialog = Dialog(activity).apply { setContentView(R.layout.dialog_call_choose) }

    fun setCaller(name: String?, avatar: String?, gender: Int) {
        bindSide(R.id.tvCallerName, R.id.ivCallerAvatar, name, avatar)
    }

    fun setCallee(name: String?, avatar: String?, gender: Int) {
        bindSide(R.id.tvCalleeName, R.id.ivCalleeAvatar, name, avatar)
    }

    private fun bindSide(nameId: Int, avatarId: Int, name: String?, avatar: String?) {
        dialog.findViewById<TextView>(nameId).text = name ?: ""
        if (!avatar.isNullOrEmpty()) {
            ImageLoader.getInstance().loadImage(activity, dialog.findViewById<ImageView>(avatarId), avatar, 0)
        }
    }

    /** The callee's video call offer: its price, when set, shows on the video button. */
    fun setVideoInfo(auth: String?, price: String?, bean: String?) {
        setPrice(R.id.tvVideoCall, R.string.video_call, price)
    }

    /** The callee's voice call offer: its price, when set, shows on the voice button. */
    fun setVoiceInfo(auth: String?, price: String?, bean: String?) {
        setPrice(R.id.tvVoiceCall, R.string.voice_call, price)
    }

    private fun setPrice(buttonId: Int, textId: Int, price: String?) {
        val text = activity.getString(textId)
        dialog.findViewById<TextView>(buttonId).text = if (price.isNullOrEmpty()) text else "$text（$price）"
    }

    fun showDialog() = show()

    fun show() {
        dialog.findViewById<View>(R.id.tvVoiceCall).setOnClickListener { call(ChatCallManager.CALL_TYPE_VOICE) }
        dialog.findViewById<View>(R.id.tvVideoCall).setOnClickListener { call(ChatCallManager.CALL_TYPE_VIDEO) }
        dialog.show()
    }

    private fun call(callType: Int) {
        dialog.dismiss()
        ChatCallManager.getInstance().startCall(activity, uid, callType, false)
    }

    companion object {
        /** A call is blocked when either side's limit is on. */
        @JvmStatic
        fun isBlocked(callerLimit: Int, calleeLimit: Int): Boolean = callerLimit == 1 || calleeLimit == 1

        /** Whether the callee's app is too old to take a call (the server's toVersion 1). */
        @JvmStatic
        fun isVersionLimited(sex: String?, toVersion: Int): Boolean = toVersion == 1
    }
}
