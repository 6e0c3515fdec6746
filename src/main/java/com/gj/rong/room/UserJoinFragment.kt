/*
 * Shows room-entry announcements one at a time. User-enter events from RxBus are queued as string
 * maps, and each entry can play an enter effect in enterEffectView, a mount animation in
 * entryEffect and, with the mount, a sliding banner whose text is typed into tvContent. The flags
 * isEnterPlaying, isCarPlaying and isUserPlaying mark the banner, the mount and the enter effect
 * as running, and showNextEnterAnim takes the next entry only once all three are false. Each
 * finishing piece clears its own flag and calls showNextEnterAnim again, so playback chains itself
 * until the queue is empty, and then the banner and mount views are hidden. A delayed
 * hideEffectRunnable ends a mount that outlasts its banner.
 */
package com.gj.rong.room

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import com.lormedex.calridex.ui.widget.TypeTextView
import com.gj.decoder.base.DefaultEffectDecoder
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.image.ImageLoader
import com.gj.effect.EffectLoader
import com.gj.effect.EffectResult
import com.gj.effect.GJEffectListener
import com.gj.effect.GJEffectLoadListener
import com.gj.effect.layer.EffectLayer
import com.gj.effect.layer.EffectTypedLayer
import com.gj.rong.event.UserEnterRoomEvent
import com.gj.rong.widget.EnterEffectView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yidui.jiaoyouba.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_user_join.*
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

class UserJoinFragment : BaseKotlinFragment() {
    /**
     * Unbounded queue, so offer never rejects an event; entries leave it only through poll in
     * showNextEnterAnim.
     */
    private val entryQueue: BlockingQueue<Map<String, String>> = LinkedBlockingQueue()
    /**
     * True from the start of the banner until 1200 ms after its text finishes typing.
     */
    private var isEnterPlaying: Boolean = false
    /**
     * True while a mount plays in entryEffect; cleared by the mount's end callback, by
     * hideEffectRunnable, or when a loaded mount has no layers.
     */
    private var isCarPlaying: Boolean = false
    /**
     * Set in the enter effect's own start callback, not when play is called, and cleared in its
     * end callback.
     */
    private var isUserPlaying: Boolean = false
    private var recentUsers: Map<String, Long> = LinkedHashMap()
    /**
     * Loaded once for the first banner and reused; each banner replaces its listener.
     */
    private var entryLayoutTransAnimation: Animation? = null

    override fun setEventsListeners() {
        super.setEventsListeners()
        // The subscription is disposed at ON_DESTROY. Null payloads are dropped, and every other
        // payload is queued before a playback attempt, which does nothing while an entry is still
        // running.
        RxBus.getInstance()
                .toObservable(UserEnterRoomEvent::class.java)
                .`as`(AutoDispose.autoDisposable<UserEnterRoomEvent>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer {
                    val data = it.data
                    if (data != null && !checkIsEntryRecently(data["uid"])) {
                        entryQueue.offer(data)
                        showNextEnterAnim()
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    private fun checkIsEntryRecently(uid: String?): Boolean {
        return false
    }

    /**
     * The idle check runs inside a handler post, so it sees the flags as set by callbacks that
     * were posted earlier.
     */
    private fun showNextEnterAnim() {
        if (userEnterRoot != null) {
            mHandler.post {
                // 无正在播放的任务
                if (!isEnterPlaying && !isCarPlaying && !isUserPlaying) {
                    // Drops any pending mount cutoff, so a timer scheduled for an earlier entry
                    // cannot stop the next entry's mount.
                    mHandler.removeCallbacks(hideEffectRunnable)
                    val poll = entryQueue.poll()
                    if (poll != null) {
                        playMountEffect(poll)
                    } else if (entryQueue.size == 0) {
                        if ((userEnterRoot != null)
                                && (entryEffect != null)) {
                            userEnterRoot.visibility = View.GONE
                            entryEffect.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Slides in the banner and types its text; it is called only after a mount effect has loaded,
     * and duration comes from that effect result.
     */
    private fun showEntryAnimation(userInfo: Map<String, String>, duration: Int) {
        val nickName = userInfo["nickName"]
        val mountId = userInfo["mountId"]
        val honorIcon = userInfo["honorIcon"]
        // On its only call path mountId has already parsed as positive, so hasMount is true here
        // and toInt succeeds.
        val hasMount = !mountId.isNullOrEmpty() && mountId.toInt() > 0
        val mountName = userInfo["mountName"] ?: ""
        val mountAction = userInfo["mountAction"] ?: ""
        if (entryLayoutTransAnimation == null) {
            entryLayoutTransAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_live_user_entry_trans)
        }
        // Clears and hides the previous text so it does not show while the banner slides in.
        tvContent?.setText("")
        tvContent?.visibility = View.GONE
        if (TextUtils.isEmpty(honorIcon)) {
            ivHonorIcon.visibility = View.GONE
        } else {
            ivHonorIcon.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(ivHonorIcon.context, ivHonorIcon, honorIcon)
        }
        entryLayoutTransAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            // Text is typed only after the slide ends. With a mount, the nickname is coloured with
            // opaque ARGB FFFFEB50 and followed by a space, the action, the mount name and the
            // entry string; nickName A, mountAction X and mountName Y give A, a space, XY, then
            // the string.
            override fun onAnimationEnd(animation: Animation) {
                val sb = if (hasMount) {
                    val ssb = SpannableString(nickName)
                    ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFEB50")), 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    SpannableStringBuilder.valueOf(ssb).append(" ").append(mountAction).append(mountName).append(mActivity.resources.getString(R.string.live_user_entry_text))
                } else {
                    SpannableStringBuilder.valueOf(nickName).append(" ").append(mActivity.resources.getString(R.string.live_user_entry_text))
                }
                tvContent?.startTyping(sb)
                tvContent?.visibility = View.VISIBLE
            }
        })
        isEnterPlaying = true
        userEnterRoot.visibility = View.VISIBLE
        userEnterRoot.startAnimation(entryLayoutTransAnimation)
        // An empty click listener makes the banner clickable, so taps on it are consumed there.
        userEnterRoot.setOnClickListener { }
        tvContent?.setOnTypeViewListener(object : TypeTextView.OnTypeViewListener {
            override fun onTypeStart() {
            }

            // Holds the typed text for 1200 ms before the banner counts as done. If the mount is
            // still running, hideEffectRunnable is scheduled 3000 ms plus the effect duration
            // later, for example 5000 ms for a 2000 ms effect, or 3000 ms when the duration is
            // zero or less.
            override fun onTypeComplete() {
                mHandler.postDelayed({
                    isEnterPlaying = false
                    if (!isCarPlaying) {
                        showNextEnterAnim()
                    } else {
                        mHandler.postDelayed(hideEffectRunnable, if (duration > 0) 3000 + duration.toLong() else 3000)
                    }
                }, 1200)
            }

        })
    }

    /**
     * Starts the enter effect first, then the mount if mountId parses as positive; each part that
     * plays advances the queue from its own end callback.
     */
    private fun playMountEffect(userInfo: Map<String, String>) {
        // showEntryEffect
        val hasEnterEffect = playEnterEffect(userInfo)
        val mountId = userInfo["mountId"]?.toIntOrNull() ?: 0
        if (mountId > 0) {
            // Source priority is the SVGA key, then the plain key, then the VAP key; the first
            // non-empty one is used.
            val androidMount = when {
                !TextUtils.isEmpty(userInfo["androidSvgaMount"]) -> userInfo["androidSvgaMount"]
                !TextUtils.isEmpty(userInfo["androidMount"]) -> userInfo["androidMount"]
                !TextUtils.isEmpty(userInfo["androidVapMount"]) -> userInfo["androidVapMount"]
                else -> null
            }
            // A positive mount id with no source plays no mount and goes straight to the
            // next-entry check.
            if (TextUtils.isEmpty(androidMount)) {
                showNextEnterAnim()
            } else {
                val effectListener = object : GJEffectListener {
                    override fun onEnd() {
                        // Posted so that the flag change and the view teardown run on the handler,
                        // in order with showNextEnterAnim; if the banner is still typing, the
                        // banner advances the queue instead.
                        mHandler.post {
                            // mountEffect Complete
                            isCarPlaying = false
                            if (entryEffect != null) {
                                entryEffect.stop()
                                entryEffect.removeAllViews()
                                entryEffect.visibility = View.GONE
                                if (!isEnterPlaying) {
                                    showNextEnterAnim()
                                }
                            }
                        }
                    }
                }
                EffectLoader.get(mActivity)
                        .setDecoder(DefaultEffectDecoder())
                        .load(androidMount, null, object : GJEffectLoadListener {
                            override fun onLoadComplete(result: EffectResult?) {
                                // With no view or a null result no flag is set, and the queue
                                // moves only on a later showNextEnterAnim call, such as a new
                                // event or the enter effect ending.
                                if ((entryEffect != null) && result != null) {
                                    if (result.layers.size < 1) {
                                        // 出事了,不能继续播放
                                        isCarPlaying = false
                                        isEnterPlaying = false
                                        showNextEnterAnim()
                                        return
                                    }
                                    // Only the first layer decides placement.
                                    val effectLayer = result.layers[0] as EffectLayer
                                    var mType = 0
                                    val isTyped = effectLayer is EffectTypedLayer
                                    if (isTyped) {
                                        mType = (effectLayer as EffectTypedLayer).getType()
                                    }
                                    val params = entryEffect.layoutParams as RelativeLayout.LayoutParams
                                    // Typed layers other than type 6 are anchored and placed above
                                    // userEnterRoot. Any other layer gets rule ABOVE with id 0,
                                    // which removes a rule left by an earlier mount because the
                                    // same params object is reused.
                                    if (isTyped && mType != 6) {
                                        result.setAnchored(true)
                                        params.addRule(RelativeLayout.ABOVE, R.id.userEnterRoot)
                                    } else {
                                        params.addRule(RelativeLayout.ABOVE, 0)
                                    }
                                    entryEffect.layoutParams = params
                                    // Set before the banner starts, so the banner's typing
                                    // callback sees the mount as running and schedules the cutoff.
                                    isCarPlaying = true
                                    showEntryAnimation(userInfo, result.duration)
                                    entryEffect.setConfig(result)
                                    entryEffect.visibility = View.VISIBLE
                                    entryEffect.play(effectListener)
                                }
                            }

                        })
            }
        } else if (!hasEnterEffect) {
            // Neither an enter effect nor a mount plays, so the queue moves on right away.
            showNextEnterAnim()
        }
    }


    /**
     * 播放新进场动画
     */
    private fun playEnterEffect(data: Map<String, String>): Boolean {
        // Returns whether an enter effect was started. When either effect key is non-empty, data
        // must hold nickName and headPic, because getValue throws otherwise.
        val entryEffect = data["entryEffect"]
        val entryEffectImg = data["entryEffectImg"]
        return if (entryEffect.isNullOrEmpty() && entryEffectImg.isNullOrEmpty()) {
            // 当前没有进场特效，忽略掉即可
            false
        } else {
            enterEffectView.play(
                    EnterEffectView.Config(data.getValue("nickName"), data.getValue("headPic"), entryEffect,
                            entryEffectImg, null, null, data["wealthLevel"]?.toIntOrNull() ?: 0,
                            data["honorIcon"]), object : GJEffectListener {
                        override fun onEnd() {
                            isUserPlaying = false
                            showNextEnterAnim()
                        }

                        override fun onStart() {
                            isUserPlaying = true
                        }
                    })
            true
        }
    }

    /**
     * 定时器，退出座驾播放
     */
    private val hideEffectRunnable = Runnable {
        // Cutoff for a mount that outlasts its banner. It does the same teardown as the mount's
        // end callback before the queue advances.
        isCarPlaying = false
        if (entryEffect != null) {
            entryEffect.stop()
            entryEffect.removeAllViews()
            entryEffect.visibility = View.GONE
            if (!isEnterPlaying) {
                showNextEnterAnim()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_join
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the typing listener so typing callbacks cannot post banner work after the view
        // is gone.
        tvContent?.setOnTypeViewListener(null)
    }
}
