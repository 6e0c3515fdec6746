/*
 * Shows floating-screen items one at a time as a banner that slides in from the right, scrolls its
 * content, then slides out to the left. Items that arrive while one is on screen wait in a FIFO
 * queue. The isAnimator flag gates the entry call, and the slide-out end callback clears it and
 * pulls the next queued item. This forms a chain that stops when the queue is empty.
 */
package com.zenlemex.chatapp.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gj.basemodule.image.ImageLoader
import com.gj.rong.bean.FloatingScreenBean
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.view_floating_screen_carousel.view.*
import java.util.ArrayDeque

class FloatingScreenCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Items waiting while another is animating, taken oldest first by pollFirst after each
     * slide-out.
     */
    private val queue: ArrayDeque<FloatingScreenBean> = ArrayDeque()
    /**
     * True from the start of a slide-in until the slide-out finishes; while true, new items are
     * queued instead of shown.
     */
    private var isAnimator = false

    init {
        inflate(context, R.layout.view_floating_screen_carousel, this)

        tvContent.lengthOfStay = 1500L

        // INVISIBLE keeps the view in layout so it has a width to slide from, but nothing shows
        // until the first item arrives.
        visibility = View.INVISIBLE
    }

    /**
     * Entry point for a new item: it is shown at once when idle, otherwise appended behind any
     * earlier waiting items.
     */
    fun shou(
        bean: FloatingScreenBean
    ) {
        // 动画进行中时先排队，等当前条目滑出后再展示
        if (isAnimator) {
            queue.addLast(bean)
        } else {
            showSlideAnimation(bean)
        }
    }

    private fun showSlideAnimation(
        bean: FloatingScreenBean?
    ) {
        // A null here comes from polling an empty queue, which ends the chain with isAnimator
        // already false.
        if (bean == null) return

        isAnimator = true


        // Border color for both avatars; for example, type 2 gives "#F1FD91", and any type other
        // than 1 to 3 gets "#FFF470".
        val colorStr = when (bean.type) {
            1 -> "#FDE67E"
            2 -> "#F1FD91"
            3 -> "#FFE4D0"
            else -> "#FFF470"
        }
        val color = Color.parseColor(colorStr)

        ivBg.let { v ->
            ImageLoader.getInstance().loadImage(
                v.context,
                v,
                bean.bgImage
            )
        }

        ivHeadLeft.let { v ->
            ImageLoader.getInstance().loadImage(
                v.context,
                v,
                bean.leftHeadPic
            )
        }
        ivHeadLeft.setBorderColor(color)

        ivHeadRight.let { v ->
            ImageLoader.getInstance().loadImage(
                v.context,
                v,
                bean.rightHeadPic
            )
        }
        ivHeadRight.setBorderColor(color)

        tvContent.text= Html.fromHtml(bean.content)

        // Resets the content offset so each item starts from zero rather than where the previous
        // item stopped.
        tvContent.offset = 0f

        // 先将 View 移出到右侧（平移一个自身宽度）
        translationX = width.toFloat()
        // 将 View 的可见属性修改为可见后才能产生动画效果
        visibility = View.VISIBLE
        // 通过属性 “translationX” 控制 View 水平方向上的位移值
        // ObjectAnimator.ofFloat()：以某种方式对指定对象不同的属性做动画
        val objectAnimator = ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_X,
            width.toFloat(),
            0.toFloat()
        )
        // The order is: slide-in ends, then a 500 ms pause, then the marquee, and slide-out starts
        // only from the marquee's completion callback.
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 滑入结束500ms后滚动内容，完成回调后滑出
                postDelayed({
                    tvContent.startMarquee {
                        startSlideOut()
                    }
                }, 500L)
            }
        })
        // 设置动画时长为500ms
        objectAnimator.setDuration(
            500L
        )
        // 开始动画
        objectAnimator.start()
    }

    /**
     * Slides the banner from 0 to minus its width after a 500 ms delay, so a full item cycle adds
     * about 1.5 s around the marquee.
     */
    private fun startSlideOut() {
        val objectAnimator = ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_X,
            0f,
            -width.toFloat()
        )
        // 设置动画的播放时间
        objectAnimator.duration =
            500L
        // 延迟500ms后开始动画
        objectAnimator.startDelay =
            500L
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {

                visibility = View.GONE

                translationX = width.toFloat()
                // The flag is cleared before polling so that an empty queue leaves the view idle
                // and ready for the next call.
                isAnimator = false

                showSlideAnimation(queue.pollFirst())
            }
        })
        objectAnimator.start()
    }
}
