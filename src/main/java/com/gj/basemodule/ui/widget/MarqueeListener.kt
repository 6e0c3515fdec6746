package com.gj.basemodule.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs the marquee's block once its scroll of duration ms has ended. */
class MarqueeListener(val duration: Long, private val block: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        block?.invoke()
    }
}
