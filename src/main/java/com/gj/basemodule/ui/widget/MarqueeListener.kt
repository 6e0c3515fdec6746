package com.gj.basemodule.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Hears the end of one scroll of a MarqueeTextView (duration ms long) and then runs the block once,
 * leaving the animator for the next scroll.
 */
class MarqueeListener(val duration: Long, private val marqueeBlock: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        marqueeBlock?.invoke()
    }
}
