/*
 * setList keeps its own copy of the URLs and rebuilds the children as one full-size image view per
 * URL, stacked in order, so the last URL is drawn on top. startRotate then spins the whole frame
 * with the clockwise animation.
 */
package com.zenlemex.chatapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R

/** The entry of "you may also like": the avatars of the users, one over the other, turning. */
class LikeEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val avatars = ArrayList<String>()

    /** The avatars shown. */
    val list: List<String> get() = avatars

    fun setList(list: List<String>) {
        // Copies the entries rather than keeping the caller's list, so later changes to that list
        // leave list unchanged.
        avatars.clear()
        avatars.addAll(list)
        removeAllViews()
        for (url in list) {
            val avatar = ImageView(context)
            addView(avatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            ImageLoader.getInstance().loadImageWithDefault(context, avatar, url, R.drawable.bg_head_default, R.drawable.bg_head_default)
        }
    }

    fun startRotate() {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise))
    }
}
