package com.gj.rong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.gj.effect.GJEffectListener
import com.yidui.jiaoyouba.R

/**
 * A user's entry effect: the effect's image with the user's avatar and name, for a while; the
 * listener hears it start and end.
 */
class EnterEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Who enters and with what: the effect (or its image), frames, wealth level and honour. */
    class Config(
        val nickName: String,
        val headPic: String,
        val entryEffect: String?,
        val entryEffectImg: String?,
        val headFrame: String?,
        val framePic: String?,
        val wealthLevel: Int,
        val honorIcon: String?
    )

    private var listener: GJEffectListener? = null
    private val end = Runnable {
        visibility = View.GONE
        listener?.let {
            listener = null
            it.onEnd()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_enter_effect, this, true)
        visibility = View.GONE
    }

    fun play(config: Config, listener: GJEffectListener) {
        this.listener = listener
        findViewById<TextView>(R.id.tvName).text = config.nickName
        ImageLoader.getInstance().loadImage(context, findViewById<ImageView>(R.id.ivHead), config.headPic)
        ImageLoader.getInstance().loadImage(context, findViewById<ImageView>(R.id.ivEffect), config.entryEffectImg ?: config.entryEffect)
        visibility = View.VISIBLE
        listener.onStart()
        removeCallbacks(end)
        postDelayed(end, SHOW_TIME)
    }

    companion object {
        /** How long an entry shows (ms). */
        const val SHOW_TIME = 3000L
    }
}
