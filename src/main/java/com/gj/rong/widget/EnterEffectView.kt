package com.gj.rong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.gj.effect.GJEffectData
import com.gj.effect.GJEffectListener
import com.gj.effect.GJEffectLoadListener
import com.gj.effect.GJEffectManager
import com.gj.effect.GJEffectView
import com.gj.resource.loader.DefaultEffectLoader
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

    /** Who enters, and the effect's animation file and still image (the voice room's form). */
    class EnterInfo(
        val nickname: String?, val headPic: String, val effect: String, val image: String,
        val headFrame: String?, val framePic: String?, val wealthLevel: Int, val honorIcon: String?
    )

    private val effectView = GJEffectView(context, null)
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
        addView(effectView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.GONE
    }

    /** Shows the entry from the effect's start to its end. */
    fun showEnterEffect(info: EnterInfo, listener: GJEffectListener) {
        findViewById<TextView>(R.id.tvName).text = info.nickname
        ImageLoader.getInstance().loadImage(context, findViewById<ImageView>(R.id.ivHead), info.headPic)
        ImageLoader.getInstance().loadImage(context, findViewById<ImageView>(R.id.ivEffect), info.image)
        visibility = View.VISIBLE
        GJEffectManager.getInstance(context).setLoader(DefaultEffectLoader()).load(info.effect, null, object : GJEffectLoadListener {
            override fun onLoadComplete(data: GJEffectData?) {
                effectView.setConfig(data)
                effectView.startEffect(object : GJEffectListener {
                    override fun onEffectStart() = listener.onEffectStart()

                    override fun onEffectEnd() {
                        visibility = View.GONE
                        listener.onEffectEnd()
                    }
                })
            }
        })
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
