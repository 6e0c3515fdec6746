package com.gj.effect

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.yidui.jiaoyouba.R

/**
 * Plays a loaded effect full size: an SVGA player (with the effect's replacements) that shows the
 * plain effect image, and tells the listener when the animation ends.
 */
class GJEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var config: GJEffectData? = null
    private var player: SVGAImageView? = null

    fun setConfig(config: GJEffectData) {
        this.config = config
    }

    fun play(listener: GJEffectListener) {
        val effect = config ?: return
        val view = player ?: SVGAImageView(context).also {
            it.setImageResource(R.drawable.gift_effect_placeholder)
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            player = it
        }
        val dynamic = SVGADynamicEntity()
        effect.replacements?.let { replacements ->
            replacements.texts.forEach { item ->
                item.text?.let { text ->
                    val paint = TextPaint().apply {
                        color = item.color
                        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.size, resources.displayMetrics)
                    }
                    dynamic.setDynamicText(text, paint, item.key)
                }
            }
            replacements.images.forEach { item -> item.url?.let { dynamic.setDynamicImage(it, item.key) } }
        }
        view.setVideoItem(effect.video, dynamic)
        view.setCallback(object : SVGACallback {
            override fun onPause() {}
            override fun onFinished() = listener.onEffectFinished()
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        })
        view.startAnimation()
    }

    fun stop() {
        player?.stopAnimation()
    }

    override fun removeAllViews() {
        super.removeAllViews()
        player = null
    }
}
