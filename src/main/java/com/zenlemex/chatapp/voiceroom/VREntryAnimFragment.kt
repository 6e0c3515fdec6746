/*
 * Queues voice-room entry messages received over EventBus and plays them one at a time as a
 * sliding banner with typed text, a vehicle effect loaded through GJEffectManager and a combined
 * effect in EnterEffectView. Three flags, isEnterPlaying, isCarPlaying and isUserPlaying, gate
 * showNextEnterAnim, which polls the queue on the main handler only when all three are false. Each
 * end callback clears its own flag and calls showNextEnterAnim again, and that keeps the chain
 * going. The same uid is dropped if it enters again within 30 seconds. initMembers registers with
 * EventBus and onDestroyView unregisters.
 */
package com.zenlemex.chatapp.voiceroom

import android.graphics.Color
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.lormedex.calridex.ui.widget.TypeTextView
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.image.ImageLoader
import com.gj.effect.GJEffectData
import com.gj.effect.GJEffectListener
import com.gj.effect.GJEffectLoadListener
import com.gj.effect.GJEffectManager
import com.gj.effect.layer.GJEffectAnimLayer
import com.gj.resource.loader.DefaultEffectLoader
import com.gj.rong.event.VoiceRoomUserEnterEvent
import com.gj.rong.room.message.VocalRoomMessage
import com.gj.rong.widget.EnterEffectView
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_vr_entry_anim.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * 进入房间动画
 */
class VREntryAnimFragment : BaseKotlinFragment() {

    /**
     * Loaded once and reused for every entry; its listener is replaced on each use.
     */
    private var userEntryLayoutTransAnimation: Animation? = null

    /**
     * True from the moment a loaded vehicle effect starts until onEffectEnd or hideEffectRunnable
     * clears it.
     */
    private var isCarPlaying = false
    /**
     * True from the banner slide-in until 1200 ms after the text finishes typing.
     */
    private var isEnterPlaying = false
    /**
     * True while EnterEffectView plays a combined effect.
     */
    private var isUserPlaying = false
    /**
     * Maps uid to the elapsed-realtime second of that user's last accepted entry; entries are
     * never removed.
     */
    private var recentUser: MutableMap<String, Long> = HashMap()

    /**
     * Unbounded, so offer never blocks; it is only polled inside the main-handler block of
     * showNextEnterAnim.
     */
    private val userEntryQueue: BlockingQueue<VocalRoomMessage> = LinkedBlockingQueue()

    /**
     * Stops a vehicle effect that outlasts the banner. It is scheduled only from onTypeEnd while
     * isCarPlaying is true, and it starts the next entry only if no banner is playing.
     */
    private val hideEffectRunnable = Runnable {
        isCarPlaying = false
        if (entryEffect != null) {
            entryEffect.stopEffect()
            entryEffect.removeAllViews()
            entryEffect.visibility = View.GONE
            if (!isEnterPlaying) {
                showNextEnterAnim()
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_vr_entry_anim

    override fun initMembers() {
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread. Entries that pass the 30-second check are queued and then played,
     * or they wait until an end callback calls showNextEnterAnim.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VoiceRoomUserEnterEvent) {
        val msg = event.msg
        // 避免同一用户30秒内短时间进入多次
        if (!checkIsEntryRecently(msg.uid)) {
            userEntryQueue.offer(msg)
            showNextEnterAnim()
        }
    }

    private fun showNextEnterAnim() {
        // Synthetic view lookups return null once the fragment has no view, so nothing is posted
        // then.
        if (userEnterRoot == null) {
            return
        }

        // The flags are read when the posted block runs, not at call time, so one busy animation
        // makes the whole call a no-op.
        mHandler.post {
            if (isEnterPlaying) {
                return@post
            }
            if (isCarPlaying) {
                return@post
            }
            if (isUserPlaying) {
                return@post
            }

            // At this point no vehicle effect is playing, so a pending hide left over from an
            // earlier entry is cancelled before it can stop the next effect.
            mHandler.removeCallbacks(hideEffectRunnable)
            val msg = userEntryQueue.poll()
            if (null != msg) {
                enteringTheFieldDynamics(msg)
            } else {
                // 队列里没有数据时，隐藏进场条和座驾特效
                if (userEntryQueue.size == 0
                    && userEnterRoot != null
                    && entryEffect != null
                ) {
                    userEnterRoot.visibility = View.GONE
                    entryEffect.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Starts the banner. When the slide-in ends it builds the line, and when typing ends it waits
     * 1200 ms and then either starts the next entry or, if the vehicle still plays, schedules the
     * hide. For example, with effectDurationMils 2000 the hide runs 5000 ms after that 1200 ms
     * delay; a duration of 0 or less gives 3000 ms.
     */
    private fun userEntryTextEffectHandle(msg: VocalRoomMessage, effectDurationMils: Int) {
        val nickname = msg.nickname
        val content = msg.content
        val count = content?.count
        val userid = msg.uid
        val honorIcon = msg.honorIcon
        // The highlighted nickname with title and subtitle is used only when count is present and
        // positive; a non-numeric count is read as 1.
        val showExp = !count.isNullOrEmpty() && (count.toIntOrNull() ?: 1) > 0

        // The title and then the subtitle are appended right after the highlighted nickname.
        val flag = msg.content?.subtitle
        val msg1 = msg.content?.title

        if (userEntryLayoutTransAnimation == null) {
            userEntryLayoutTransAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_live_user_entry_trans)
        }
        // Clears the previous entry's text so it does not show during the new slide-in.
        tvContent?.text = ""
        tvContent?.visibility = View.GONE
        if (TextUtils.isEmpty(honorIcon)) {
            ivHonorIcon.visibility = View.GONE
        } else {
            ivHonorIcon.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(ivHonorIcon.context,
                    ivHonorIcon,
                    honorIcon)

        }

        userEntryLayoutTransAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                val last: CharSequence

                if (showExp) {

                    val str = SpannableString(nickname)
                    // The yellow span covers the whole nickname and no other part of the line.
                    str.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFEB50")), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val liveUserEntryText = mActivity.resources.getString(R.string.live_user_entry_text)
                    //  显示xx(富豪名字) 进入直播间
                    last = SpannableStringBuilder.valueOf(str)
                            .append(" ").append(msg1).append(flag)
                            .append(liveUserEntryText)

                } else {
                    // 普通用户进入直播间
                    val liveUserEntryText = mActivity.resources.getString(R.string.live_user_entry_text)
                    last = SpannableStringBuilder.valueOf(nickname)
                            .append(" ")
                            .append(liveUserEntryText)
                }

                tvContent?.bindText(last)
                tvContent?.visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        // Set before the animation starts so that calls to showNextEnterAnim from other callbacks
        // return early.
        isEnterPlaying = true
        userEnterRoot.visibility = View.VISIBLE
        userEnterRoot.startAnimation(userEntryLayoutTransAnimation)
        userEnterRoot.setOnClickListener(EntryClickListener(userid))
        tvContent?.setOnTypeViewListener(object : TypeTextView.OnTypeViewListener {
            override fun onTypeStart() {
            }

            override fun onTypeEnd() {
                // 进场动画结束
                mHandler.postDelayed({
                    isEnterPlaying = false
                    if (!isCarPlaying) {
                        // 座驾动画未在播放，直接显示下一个
                        showNextEnterAnim()
                    } else {
                        // 座驾动画仍在播放，延时隐藏
                        // 延迟 3000 + effectDurationMils 毫秒
                        mHandler.postDelayed(hideEffectRunnable, if (effectDurationMils > 0) 3000L + effectDurationMils else 3000L)
                    }

                }, 1200)

            }

        })

    }

    /**
     * First hands the message to the combined-effect view. A missing or non-numeric count is read
     * as 1, which takes the vehicle path; for example, "0" or "-2" skips it. The banner is started
     * only once an effect loads with at least one layer, so entries without one show no banner.
     */
    private fun enteringTheFieldDynamics(msg: VocalRoomMessage) {
        userEntryCarEffectHandle(msg)
        val count = msg.content?.count?.toIntOrNull() ?: 1

        // 老座驾
        if (count > 0) {
            // count>0是显示座驾+动画
            val effectUrl = msg.content?.androidEffectUrl ?: msg.content?.effectUrl ?: msg.content?.fallbackEffectUrl

            // With no URL at all, the queue moves on; this returns early if the combined effect
            // set isUserPlaying.
            if (!TextUtils.isEmpty(effectUrl)) {

                val gjEffectListener = object : GJEffectListener {
                    override fun onEffectStart() {
                    }

                    // Posted so the flag change and the next poll happen on the main handler,
                    // where showNextEnterAnim checks the flags.
                    override fun onEffectEnd() {
                        mHandler.post {
                            this@VREntryAnimFragment.isCarPlaying = false
                            if (entryEffect != null) {
                                entryEffect.stopEffect()
                                entryEffect.removeAllViews()
                                entryEffect.visibility = View.GONE
                                if (!this@VREntryAnimFragment.isEnterPlaying) {
                                    showNextEnterAnim()
                                }
                            }
                        }
                    }
                }
                val manager = GJEffectManager.getInstance(mActivity)
                        .setLoader(DefaultEffectLoader())
                manager.load(effectUrl, null, object : GJEffectLoadListener {
                    override fun onLoadComplete(haloEffect: GJEffectData?) {

                        if (entryEffect != null && haloEffect != null) {
                            // An effect with no layers resets both flags and moves on without a
                            // banner.
                            if (haloEffect.layers.size < 1) {
                                this@VREntryAnimFragment.isCarPlaying = false
                                this@VREntryAnimFragment.isEnterPlaying = false
                                showNextEnterAnim()
                            } else {
                                val baseLayer = haloEffect.layers[0]
                                val isAnimLayer = baseLayer is GJEffectAnimLayer
                                // A non-animation layer, or layer type 6, is placed free: addRule
                                // with 0 clears the ABOVE rule. Other animation layers are
                                // anchored above the banner.
                                val layerType = if (isAnimLayer) (baseLayer as GJEffectAnimLayer).layerType else 0
                                val flexParams = entryEffect.layoutParams as RelativeLayout.LayoutParams
                                if (!isAnimLayer || layerType == 6) {
                                    flexParams.addRule(RelativeLayout.ABOVE, 0)
                                } else {
                                    haloEffect.setAnchored(true)
                                    flexParams.addRule(RelativeLayout.ABOVE, R.id.userEnterRoot)
                                }
                                entryEffect.layoutParams = flexParams
                                // Set before the banner starts, so onTypeEnd sees the vehicle
                                // still playing and schedules the hide instead of advancing.
                                this@VREntryAnimFragment.isCarPlaying = true
                                // Passed to the banner so the hide delay can cover the rest of the
                                // effect.
                                val effectDurationMils = haloEffect.duration
                                userEntryTextEffectHandle(msg, effectDurationMils)
                                entryEffect.setConfig(haloEffect)
                                entryEffect.visibility = View.VISIBLE
                                entryEffect.startEffect(gjEffectListener)
                            }

                        }

                    }
                })

            } else {
                showNextEnterAnim()
            }
        } else {
            showNextEnterAnim()
        }
    }

    /**
     * Plays the combined effect when uniteEffect is present and returns true. Missing head
     * picture, effect and image become empty strings. Its end callback clears isUserPlaying and
     * advances the queue.
     */
    private fun userEntryCarEffectHandle(msg: VocalRoomMessage): Boolean {
        val content = msg.content
        if (content?.uniteEffect != null) {
            isUserPlaying = true
            enterEffectView.showEnterEffect(EnterEffectView.EnterInfo(
                    msg.nickname,
                    msg.headPic
                            ?: "",
                    msg.content?.uniteEffect?.androidEffect ?: "",
                    msg.content?.uniteEffect?.image ?: "",
                    msg.headFrame,
                    msg.framePic,
                    msg.wealthLevel,
                    msg.honorIcon
            ),
                    object : GJEffectListener {
                        override fun onEffectStart() {
                        }

                        override fun onEffectEnd() {
                            isUserPlaying = false
                            showNextEnterAnim()
                        }
                    })
            return true
        }
        return false
    }


    /**
     * Returns true only for a non-empty uid whose last accepted entry was 30 seconds ago or less.
     * For example, an entry is accepted at 100 s, one at 125 s is rejected, and one at 131 s is
     * accepted and stored. A rejection does not refresh the stored time.
     */
    private fun checkIsEntryRecently(userId: String?): Boolean {
        if (TextUtils.isEmpty(userId)) {
            return false
        }
        var entryRecent = false
        val now = SystemClock.elapsedRealtime() / 1000
        val preTime = recentUser[userId]
        if (preTime == null) {
            recentUser[userId!!] = now
        } else if (now - preTime <= 30) {
            entryRecent = true
        } else {
            recentUser[userId!!] = now
        }
        return entryRecent
    }

    /**
     * Clears the typing listener so a pending onTypeEnd no longer posts work, and stops receiving
     * entry events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tvContent?.setOnTypeViewListener(null)
        EventBus.getDefault().unregister(this)
    }

}
