package com.gj.rong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.gj.effect.GJEffectListener
import com.gj.effect.GJEffectManager
import com.gj.effect.GJEffectView
import com.gj.resource.loader.DefaultEffectLoader

/**
 * The entry effect of a user with one (a unite effect): the user's avatar and name over the
 * effect, from its start to its end.
 */
class EnterEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Who enters, and the effect's animation file and still image. */
    class EnterInfo(
        val nickname: String?, val headPic: String, val effect: String, val image: String,
        val headFrame: String?, val framePic: String?, val wealthLevel: Int, val honorIcon: String?
    )

    private val avatar = ImageView(context)
    private val name = TextView(context)
    private val effectView = GJEffectView(context, null)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(avatar, LayoutParams(size, size))
        addView(name)
        addView(effectView, LayoutParams(0, 0))
        visibility = View.GONE
    }

    fun showEnterEffect(info: EnterInfo, listener: GJEffectListener) {
        ImageLoader.getInstance().loadImage(context, avatar, info.headPic)
        name.text = info.nickname
        visibility = View.VISIBLE
        GJEffectManager.getInstance(context).setLoader(DefaultEffectLoader()).load(info.effect, null) { data ->
            effectView.setConfig(data)
            effectView.startEffect(object : GJEffectListener {
                override fun onEffectStart() = listener.onEffectStart()

                override fun onEffectEnd() {
                    visibility = View.GONE
                    listener.onEffectEnd()
                }
            })
        }
    }
}
