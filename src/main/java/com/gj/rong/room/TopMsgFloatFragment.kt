/*
 * Shows pinned room messages from the RxBus in two reusable floating views stacked inside
 * llContent, which slide in and out through a LayoutTransition. Each incoming message is queued
 * after an 800 ms delay, and whenever one of the two views is idle the next queued message is
 * bound to it and the view is appended to the container. When a view reports through onNext that
 * it is finished, it is removed and the queue is polled again, so no more than two messages are on
 * screen at once. Both views and llContent must already exist when a delayed message is handled.
 */
package com.gj.rong.room

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.RxBus
import com.gj.rong.event.AvatarClickEvent
import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.message.RoomCustomerLowMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.gj.rong.utils.dp
import com.gj.rong.widget.TopMsgFloat
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yidui.jiaoyouba.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_top_msg_float.*
import tv.zenlemex.core.log.Logger
import java.util.concurrent.LinkedBlockingQueue

class TopMsgFloatFragment : BaseKotlinFragment(), TopMsgClickListener {

    /**
     * Each of the two views is reused for every message; neither is rebuilt after initWidgets.
     */
    private lateinit var primaryTopMsgView: TopMsgFloat
    private lateinit var secondaryTopMsgView: TopMsgFloat
    private lateinit var model: RoomViewModel

    /**
     * With the default capacity, put here never blocks, so messages simply wait until a view
     * becomes idle.
     */
    private val topMsgQueue = LinkedBlockingQueue<RoomCustomerMessage>()

    /**
     * Copied from the "SHOW_TAG" argument that newInstance writes, and passed to both TopMsgFloat
     * constructors.
     */
    private var showTag = false;

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            showTag = it.getBoolean("SHOW_TAG")
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initWidgets() {
        super.initWidgets()
        // Added views slide in from -360dp to 0 while fading in, and removed views run the
        // reverse, each over 300 ms.
        val lt = LayoutTransition().apply {
            setAnimator(LayoutTransition.APPEARING, getAppearingAnimation())
            setDuration(LayoutTransition.APPEARING, 300)
            setStartDelay(LayoutTransition.APPEARING, 0)

            setAnimator(LayoutTransition.DISAPPEARING, getDisappearingAnimation())
            setDuration(LayoutTransition.DISAPPEARING, 300)
        }

        llContent.layoutTransition = lt

        model = ViewModelProvider(requireActivity())[RoomViewModel::class.java]

        // context!! throws if the fragment is not attached when widgets are built.
        primaryTopMsgView = TopMsgFloat(context!!, showTag).apply {
            setNextMsgListener(this@TopMsgFloatFragment)
        }

        secondaryTopMsgView = TopMsgFloat(context!!, showTag).apply {
            setNextMsgListener(this@TopMsgFloatFragment)
        }
    }

    override fun setEventsListeners() {
        RxBus.getInstance()
                .toObservable(RoomCustomerMessage::class.java)
                .`as`(AutoDispose.autoDisposable<RoomCustomerMessage>(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer<RoomCustomerMessage> { gdBarrageMessage ->
                    Logger.d(TAG, "有新置顶消息，添加到轮询队列")
                    // The message is queued only after 800 ms; identity is passed on but
                    // showNextTopMsg does not read it.
                    mHandler.postDelayed(Runnable {
                        topMsgQueue.put(gdBarrageMessage)
                        showNextTopMsg(gdBarrageMessage.extra.user.identity)
                    }, 800)
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * 显示下一个消息
     */
    private fun showNextTopMsg(identity: Int) {
        // A message is polled only when a view is free. For example, if three messages arrive
        // while both views are busy, all three stay queued and each later onNext shows one of
        // them.
        if (getIdleView() != null) {
            Logger.d(TAG, "有空闲view，显示新消息")
            val topMsg = topMsgQueue.poll()
            topMsg?.let {
                val idleView = getIdleView() as TopMsgFloat
                // Removing and then re-adding moves the view to the end of llContent, so the
                // newest message sits last and the appearing animation plays.
                llContent.removeView(idleView)
                when (it) {
                    is RoomCustomerMessage -> idleView.bindData(it.extra)
                    is RoomCustomerLowMessage -> idleView.bindData(it.extra)
                    is RoomCustomerAtMessage -> idleView.bindData(it.extra)
                }
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Puts an 8dp gap above each message view.
                lp.topMargin = 8.dp
                llContent.addView(idleView, lp)
            }
        }
    }

    /**
     * Returns the primary view first when both are idle, and null when neither is idle.
     */
    private fun getIdleView(): TopMsgFloat? {
        if (primaryTopMsgView.isIdle()) {
            return primaryTopMsgView
        } else if (secondaryTopMsgView.isIdle()) {
            return secondaryTopMsgView
        }
        return null
    }

    override fun onAvatarClick(userInfo: SimpleUserInfo) {
        // Avatar taps are not handled here; they are re-sent on the RxBus as an AvatarClickEvent.
        RxBus.getInstance().send(AvatarClickEvent(userInfo))
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun getAppearingAnimation(): Animator {
        val set = AnimatorSet()
        llContent.translationX
        // The target is null because LayoutTransition assigns each animated child as the target.
        set.playTogether(
                ObjectAnimator.ofFloat(null, "translationX", (-360).dp.toFloat(), 0f),
                ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f)
        )
        return set
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun getDisappearingAnimation(): Animator {
        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(null, "translationX", 0f, (-360).dp.toFloat()),
                ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f)
        )
        return set
    }

    override fun getLayoutRes(): Int = R.layout.fragment_top_msg_float

    /**
     * Called by a TopMsgFloat when its message is done. The removal runs the disappearing
     * animation and frees the view for the next queued message.
     */
    override fun onNext(view: View, identity: Int) {
        llContent.removeView(view)
        showNextTopMsg(identity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both views are released after the base class has finished its own destroy.
        primaryTopMsgView.release()
        secondaryTopMsgView.release()
    }

    companion object {
        /**
         * The flag is stored in the arguments rather than a field, so it is read again in
         * onViewCreated.
         */
        fun newInstance(showTag: Boolean): TopMsgFloatFragment {
            val fragment = TopMsgFloatFragment()
            val bundle = Bundle()
            bundle.putBoolean("SHOW_TAG", showTag)
            fragment.arguments = bundle
            return fragment
        }
    }

}
