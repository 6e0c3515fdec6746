package com.gj.rong.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.gj.rong.room.TopMsgClickListener
import com.gj.rong.room.message.RoomCustomExtra
import com.yidui.jiaoyouba.R

/**
 * A top message floating over the room: the sender's avatar and name, the text and (showTag) the
 * "top" tag, for SHOW_TIME; then the listener hears that it is free again.
 */
class TopMsgFloat(context: Context, private val showTag: Boolean) : FrameLayout(context) {
    private var listener: TopMsgClickListener? = null
    private var extra: RoomCustomExtra? = null
    private val done = Runnable {
        val shown = extra
        extra = null
        listener?.onNext(this, shown?.user?.identity ?: 0)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_top_msg_float, this, true)
        findViewById<View>(R.id.ivAvatar).setOnClickListener {
            extra?.user?.let { user -> listener?.onAvatarClick(user) }
        }
    }

    fun setNextMsgListener(listener: TopMsgClickListener) {
        this.listener = listener
    }

    /** Free to show a message. */
    fun isIdle(): Boolean = extra == null

    fun bindData(extra: RoomCustomExtra) {
        this.extra = extra
        findViewById<TextView>(R.id.tvNickname).text = extra.user?.nickname
        findViewById<TextView>(R.id.tvContent).text = extra.msgInfo?.content
        findViewById<View>(R.id.tvTag).visibility = if (showTag) View.VISIBLE else View.GONE
        ImageLoader.getInstance().newRequest().placeholder(R.drawable.bg_head_default).error(R.drawable.bg_head_default)
            .load(extra.user?.headPic).into(context, findViewById<ImageView>(R.id.ivAvatar))
        removeCallbacks(done)
        postDelayed(done, SHOW_TIME)
    }

    fun release() {
        removeCallbacks(done)
        listener = null
    }

    companion object {
        /** How long a top message floats (ms). */
        const val SHOW_TIME = 5000L
    }
}
