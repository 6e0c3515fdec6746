/*
 * Turns incoming gift events into two displays: full-screen effects played one at a time, and a
 * fixed set of barrage rows that count up repeated gifts. onMainEvent builds a GiftPlayData for
 * each recipient, and sendGift posts it to handler, whose messages carry every later step, so
 * queue and flag changes happen on the handler's thread in posting order. Effects flow from
 * giftQueue through showGiftAnimation, giftPlay or specialMotionEffects, then
 * showGiftEffectEndAnim, and isGiftShowing lets only one play at a time. Each end posts an end
 * message and then a show request for the next gift. Barrage rows are matched or claimed by
 * batterHandle, hidden by a per-row delayed message whose what is the row's view id, and refilled
 * from barrageQueue when freed.
 */
package com.zenlemex.chatapp.voiceroom

import android.animation.AnimatorSet
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lormedex.calridex.fragments.LiveFullWebViewDialog
import com.lormedex.calridex.live.ui.GiftEffectStyles
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.effect.EffectConfig
import com.gj.effect.EffectLoadListener
import com.gj.effect.EffectVariables
import com.gj.effect.GJEffectAnimation
import com.gj.effect.GJEffectListener
import com.gj.effect.GJEffectView
import com.gj.resource.loader.DefaultResourceLoader
import com.gj.rong.event.VoiceRoomGiftChangeEvent
import com.gj.rong.gift.GiftPlayData
import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallback
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_vr_gift_play.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils
import java.util.IdentityHashMap
import java.util.concurrent.PriorityBlockingQueue

/**
 * initMembers registers with EventBus and builds the barrage rows; onDestroyView undoes the
 * registration and drops every pending handler message.
 */
class VoiceRoomGiftPlayFragment : BaseKotlinFragment() {

    /**
     * Message what codes for the effect pipeline; barrage hide timers share the handler with row
     * view ids as what, and handleMessage tests these three codes before the id lookup.
     */
    private val MSG_SEND_GIFT_SUCCESS = 0x1106
    private val MSG_SHOW_GIF_GIFT_SUCCESS = 0x1107
    private val MSG_SHOW_GIF_GIFT_END = 0x1108

    /**
     * Set when a play starts and cleared only by the MSG_SHOW_GIF_GIFT_END branch or the
     * specialMotionEffects timer; while it is true, showGiftAnimation does nothing.
     */
    private var isGiftShowing = false  // 礼物动效是否在播放
    /**
     * Only gifts with sweetCPData are held here; while it is non-null, showGiftAnimation replays
     * it instead of taking the queue head, and showGiftEffectEndAnim decides when it is released.
     */
    private var currentGift: GiftPlayData? = null // 正在播放的礼物，用于连发礼物机制
    /**
     * Plays still owed by each queued gift, keyed by object identity so two equal but separate
     * GiftPlayData instances keep separate counts; an entry lives from the head's first play until
     * it is polled.
     */
    private val remainingPlays = IdentityHashMap<GiftPlayData, Int>()

    /**
     * Set once the view is destroyed; the load callback and showGiftEffectEndAnim check it so no
     * effect, web dialog or next play starts afterwards.
     */
    private var isCleared = false

    val effectView: GJEffectView by lazy {
        mRootView.findViewById<GJEffectView>(R.id.effectView)
    }

    val vBarrage: LinearLayout by lazy {
        mRootView.findViewById<LinearLayout>(R.id.vBarrage)
    }


    //弹幕保留时长（毫秒）
    var barrageTime: Int = 2000
    //弹幕个数
    var barrageNumber: Int = 4
    /**
     * Maps each row's generated view id to the row; handleMessage uses it to route a row's delayed
     * hide message to recycleBarrageView.
     */
    private val viewIdMap = HashMap<Int, View>()

    //send_gift的队列
    val giftQueue: PriorityBlockingQueue<GiftPlayData> = PriorityBlockingQueue()
    //弹幕队列
    val barrageQueue: PriorityBlockingQueue<GiftPlayData> = PriorityBlockingQueue()

    var barrageClick: ((data: GiftPlayData) -> Unit)? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_vr_gift_play
    }

    /**
     * The flag is set before the messages are dropped, so an effect load that completes later
     * returns early instead of touching the destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isCleared = true
        currentGift = null

        handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_END)
        // Drops every pending message, including queued show requests and barrage hide timers.
        handler.removeCallbacksAndMessages(null)
        // Destroys the effect animation instance obtained through the application context, the
        // same instance giftPlay loads through.
        GJEffectAnimation.getInstance(UiUtils.getApplicationContext()).destroy()

        EventBus.getDefault().unregister(this)
    }

    override fun initMembers() {
        super.initMembers()

        // Paired with the unregister in onDestroyView; from here on, onMainEvent receives gift
        // events on the main thread.
        EventBus.getDefault().register(this)

        initBarrage()
    }


    //region ******************************* 礼物徽章 **********************************/

    private fun recyclerGiftEffect(gift: GiftPlayData) {
        // A gift with specialEffect > 0 is queued for an effect and the method returns, so it
        // never reaches the barrage. Otherwise a non-empty effect URL with giftNum > 0 is queued
        // too, and in either case a positive groupCount feeds the barrage. Example: an empty
        // androidEffect with groupCount 3 gives a barrage row only.
        if (gift.specialEffect > 0) {
            // 需要播放礼物动效
            giftQueue.offer(gift)

            // Each queued gift posts one show request; requests that arrive while an effect plays
            // are absorbed by the isGiftShowing check, and the end step posts the next one.
            handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
            return
        } else if (!TextUtils.isEmpty(gift.androidEffect) && gift.giftNum > 0) {
            // 需要播放礼物动效
            giftQueue.offer(gift)

            handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
        }

        if (gift.groupCount > 0) {
            // 播放礼物徽章，根据组合数
            batterHandle(gift, false)
        }
    }

    /**
     * Hands the gift to handler instead of processing it here, so all queue and row changes run on
     * the handler's thread in call order.
     */
    fun sendGift(gift: GiftPlayData) {
        Logger.log(TAG, "onSendGift androidEffect :" + gift.androidEffect, true)
        val message = Message.obtain()
        message.what = MSG_SEND_GIFT_SUCCESS
        message.obj = gift
        handler.sendMessage(message)
    }

    /*************************** 播放礼物动效 *********************************/

    private fun showGiftAnimation() {
        // Picks what to play: nothing while an effect runs, the held currentGift for a sweetCP
        // replay, or else the giftQueue head. Peek and poll follow GiftPlayData's natural
        // ordering, since the queue has no comparator.
        var giftData: GiftPlayData? = null
        when {
            isGiftShowing -> {
                Logger.debug(TAG, "正在显示动画...")
            }
            currentGift != null -> giftData = currentGift // 连发礼物
            else -> {
                giftData = giftQueue.peek()
                if (giftData != null) {
                    if (giftData.sweetCPData != null) {
                        // A sweetCP gift is held so showGiftEffectEndAnim can run its follow-up
                        // steps on this same object.
                        currentGift = giftData
                    }
                    // Each unit of giftNum plays the effect once. For example, giftNum 3 plays
                    // three times, and the head is polled only after the third. The remaining
                    // count is kept apart from the queued object.
                    val playsLeft = (remainingPlays[giftData] ?: giftData.giftNum) - 1
                    remainingPlays[giftData] = playsLeft

                    // 剩余0个动效时移除礼物数据
                    if (playsLeft < 1) {
                        giftQueue.poll()
                        remainingPlays.remove(giftData)
                    }
                }
            }
        }

        if (giftData != null) {
            Logger.debug(TAG, "开始显示动画...  " + giftData.giftName)
            // Set before either play path starts, so show requests that arrive meanwhile do
            // nothing.
            isGiftShowing = true

            // specialEffect 1 uses the playmates layout instead of effectView and resumes the
            // queue through its own timer.
            if (specialMotionEffects(giftData)) return

            // effectType becomes 1 only in showGiftEffectEndAnim, after the normal effect of a
            // sweetCP gift has played.
            if (currentGift?.effectType == 1) {
                // A missing sweetCP effect URL is handled like an empty URL, and the play ends at
                // once.
                giftPlay(giftData.sweetCPData?.effect?.androidEffect, giftData)
            } else {
                giftPlay(giftData.androidEffect, giftData)
            }

        }
    }

    /**
     * Handler() binds to the Looper of the thread that creates the fragment, so every step posted
     * here runs there one at a time, in posting order.
     */
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when {
                msg.what == MSG_SEND_GIFT_SUCCESS -> {
                    val gift = msg.obj as GiftPlayData
                    recyclerGiftEffect(gift)
                }
                msg.what == MSG_SHOW_GIF_GIFT_SUCCESS -> {
                    showGiftAnimation()
                }
                msg.what == MSG_SHOW_GIF_GIFT_END -> {
                    // The flag is cleared here rather than in showGiftEffectEndAnim, so that
                    // method posts this message before its next show request; the queue runs them
                    // in order, and the show request sees the flag already false.
                    isGiftShowing = false

                    effectView.stop()
                    effectView.removeAllViews()
                    effectView.visibility = View.GONE
                }
                // Any other what is a barrage row's hide timer, set by barrageNotShow.
                viewIdMap.keys.contains(msg.what) -> {
                    viewIdMap[msg.what]?.let {
                        recycleBarrageView(it)
                    }
                }
            }
        }
    }


    /**
     * A null or empty URL skips loading and goes straight to the end step, which releases the flag
     * and moves on to the next gift.
     */
    private fun giftPlay(effectUrl: String?, it: GiftPlayData) {
        if (effectUrl == null || effectUrl.isEmpty()) {
            showGiftEffectEndAnim()
            return
        }
        // The loaded config gets text slots fromNickname and toNickname and image slots
        // fromHeadPic and toHeadPic from the gift before effectView plays it.
        GJEffectAnimation.getInstance(UiUtils.getApplicationContext()).setResourceLoader(DefaultResourceLoader())
                .load(effectUrl, null, object : EffectLoadListener {
                    override fun onLoadComplete(config: EffectConfig?) {
                        // Nothing is shown once the view has been destroyed.
                        if (isCleared) return
                        Logger.debug(TAG, "showGifEffect...MSG_SHOW_GIF_GIFT_SUCCESS " + it.androidEffect)

                        if (config != null) {
                            val user1 = EffectVariables.TextVariable(it.fromNickname, "fromNickname", it.textColor, it.textSize)
                            val user2 = EffectVariables.TextVariable(it.toNickname, "toNickname", it.textColor, it.textSize)
                            val user1Avatar = EffectVariables.ImageVariable(it.fromAvatar, "fromHeadPic")
                            val user2Avatar = EffectVariables.ImageVariable(it.toAvatar, "toHeadPic")

                            val variables = EffectVariables(listOf(user1, user2), listOf(user1Avatar, user2Avatar))
                            config.variables = variables

                            effectView.setConfig(config)
                            effectView.visibility = View.VISIBLE
                            effectView.play(gjEffectListener)
                        } else {
                            // A failed load ends this play and advances the queue, so
                            // isGiftShowing does not stay set.
                            Logger.log(TAG, "showGifEffect...礼物动效播放失败，播放下一个", true)
                            showGiftEffectEndAnim()
                        }
                    }
                })
    }

    /**
     * 单个礼物动画播放结束
     */
    private val gjEffectListener = object : GJEffectListener {
        // Each finished effectView play goes to the end step.
        override fun onEnd() {
            showGiftEffectEndAnim()
        }
    }

    private fun specialMotionEffects(it: GiftPlayData): Boolean {
        Log.d(TAG,"specialMotionEffects: " + it.specialEffect)
        // Only specialEffect 1 is handled here, returning true; any other value returns false, and
        // the caller plays the normal effect URL.
        if (it.specialEffect == 1) {
            ImageLoader.getInstance().loadImage(ivHeadLeft.context, ivHeadLeft, it.fromAvatar)
            ImageLoader.getInstance().loadImage(ivHeadRight.context, ivHeadRight, it.toAvatar)
            // Grows the playmates layout from zero to full size around its center over 300 ms.
            val scaleAnimation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.duration = 300
            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The layout stays up for 3000 ms after growing; then the flag is cleared and
                    // the next show is requested directly, without going through
                    // showGiftEffectEndAnim.
                    handler.postDelayed({
                        //播放完毕
                        isGiftShowing = false
                        handler?.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
                        playmatesLayout.visibility = View.GONE
                    }, 3000)
                }

                override fun onAnimationStart(animation: Animation?) {

                }
            })
            playmatesLayout.startAnimation(scaleAnimation)
            playmatesLayout.visibility = View.VISIBLE
            return  true
        }else{
            return  false
        }
    }

    /**
     * 动画播放完毕
     */
    private fun showGiftEffectEndAnim() {

        // Acts only while a play is marked running, so a second end for the same play posts no
        // extra requests.
        if (!isGiftShowing) {
            return
        }

        // currentGift state: with effectType 0 and a sweetCP it switches to 1 and falls through, so
        // the next play replays the same gift with its sweetCP effect. Type 1 opens the web page,
        // and 100 just clears the gift.
        when (currentGift?.effectType) {
            0 -> {
                if (currentGift?.sweetCPData != null) {
                    currentGift?.effectType = 1
                } else {
                    currentGift = null
                }
            }
            1 -> {
                if (!isCleared) {
                    val giftData: GiftPlayData? = currentGift
                    val webUrl: String? = giftData?.sweetCPData?.webUrl

                    // Without a webUrl the sweetCP sequence simply ends below.
                    if (webUrl != null) {
                        val url = WebConstants.getFullWebMDomain(webUrl)

                        val webDialog = LiveFullWebViewDialog
                                .newInstance(url, -1)
                        webDialog.setWebViewCallback(JsBridgeCallback())
                        // The queue pauses while the page is open, because the return below skips
                        // the end and next messages. Dismissal clears currentGift and re-enters
                        // this method, where the null effectType takes the else branch and posts
                        // both messages.
                        webDialog.setOnDismissListener(DialogInterface.OnDismissListener {
                            currentGift = null
                            showGiftEffectEndAnim()
                        })
                        webDialog.show(childFragmentManager, "sweetCP")
                        return
                    }
                }
                currentGift = null
            }
            100 -> {
                currentGift = null
            }
            else -> {
                currentGift = null
            }
        }

        // Posted before the next show request; the MSG_SHOW_GIF_GIFT_END branch explains why this
        // order matters.
        handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_END)

        if (isCleared) return
        Logger.debug(TAG, "准备去播放下一个...")

        handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
    }


    //endregion

    //region ******************************* send_gift批量处理逻辑 **********************************/
    //初始化弹幕view
    private fun initBarrage() {
        // Rows that already exist are kept, so a repeated call adds no duplicates.
        if (vBarrage.childCount > 0) {
            return
        }
        // barrageNumber is read only here, so changing it after this runs has no effect.
        for (i in 0 until barrageNumber) {
            val view = View.inflate(context, R.layout.layout_vr_floatscreen, null)
            // The generated id also serves as the what of this row's hide timer.
            view.id = View.generateViewId()
            view.tag = GiftBarrageHolder(view)
            // INVISIBLE keeps the row's space in the layout while marking it as free for
            // batterHandle.
            view.visibility = View.INVISIBLE
            viewIdMap[view.id] = view
            vBarrage.addView(view, i)
        }
    }

    //处理弹幕逻辑
    private fun batterHandle(gift: GiftPlayData,isRecycle: Boolean) {
        // Finds a row for the gift: a visible row already showing the same gift wins even if a
        // free row came earlier; failing that, the first invisible row; failing that, the gift
        // waits in barrageQueue.
        var hasVisibilityView: View? = null
        for (i in 0 until vBarrage.childCount) {
            val view = vBarrage.getChildAt(i)
            if (view.visibility == View.VISIBLE) {
                val giftData: GiftPlayData? = getBarrageHolder(view)?.giftData
                if (giftData != null && barrageDecide(gift, giftData)) {
                    if (!isRecycle) {
                        // Running combo total: a row showing groupCount 3 for giftNum 3 plus a new
                        // matching hit gives 6. Recycled gifts keep the total built in
                        // queueBarrage.
                        gift.groupCount = giftData.groupCount + giftData.giftNum
                    }
                    barrageNotShow(view, gift)
                    return
                }
            } else if (hasVisibilityView == null) {
                hasVisibilityView = view
            }
        }

        hasVisibilityView?.let {
            if (!isRecycle) {
                // A fresh row starts the count at this hit's giftNum.
                gift.groupCount = gift.giftNum
            }
            barrageNotShow(it, gift)
            return
        }

        queueBarrage(gift)
    }

    //把当前的礼物数据设置到队列里
    private fun queueBarrage(gift: GiftPlayData) {
        // A pending entry for the same gift absorbs this hit's giftNum instead of adding a second
        // queue entry.
        val sameGift = barrageQueue.firstOrNull { barrageDecide(gift, it) }
        // Example: two pending hits of giftNum 2 with the same sender, gift and receiver leave one
        // entry with groupCount 2 + 2 = 4.
        if (sameGift == null) {
            gift.groupCount = gift.giftNum
            barrageQueue.offer(gift)
        } else {
            sameGift.groupCount = sameGift.groupCount + gift.giftNum
        }
    }

    // 比较两个相同的判断
    private fun barrageDecide(gift: GiftPlayData, other: GiftPlayData): Boolean {
        // giftNum is part of the match, so sending the same gift in lots of 1 and in lots of 10
        // gives two separate rows.
        return gift.fromUid == other.fromUid &&
                gift.giftId == other.giftId &&
                gift.toUid == other.toUid &&
                gift.giftNum == other.giftNum
    }

    //获取弹幕页面(且获取 GiftBarrageHolder)
    private fun getBarrageHolder(view: View): GiftBarrageHolder {
        // Rows from initBarrage already carry a holder; a view without a tag gets one created and
        // stored on first use.
        val viewHolder: GiftBarrageHolder
        if (view.tag == null) {
            viewHolder = GiftBarrageHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as GiftBarrageHolder
        }
        return viewHolder
    }

    //显示当前的礼物的view
    private fun barrageNotShow(view: View, gift: GiftPlayData) {
        // displayType 1 shows nothing: the row is neither updated nor claimed, and the gift is
        // dropped rather than queued.
        if (gift.displayType == 1){
            return
        }
        getBarrageHolder(view).showBatterGiftsEffect(gift)
        // The timer restarts on every hit, so a busy row stays up until barrageTime ms after its
        // latest hit.
        handler.removeMessages(view.id)
        handler.sendEmptyMessageDelayed(view.id, barrageTime.toLong())
    }

    private fun recycleBarrageView(view: View) {
        // Frees the row, then passes the next queued gift to batterHandle with isRecycle true, so
        // its accumulated groupCount is kept and this row can take it.
        view.clearAnimation()
        view.visibility = View.INVISIBLE
        val barrageData = barrageQueue.poll()
        barrageData?.let {
            batterHandle(it, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VoiceRoomGiftChangeEvent) {

        // One GiftPlayData per recipient; only the first recipient gets an effect URL
        // (androidEffect, else androidVapEffect), so a send plays the full effect once while the
        // others can still reach the barrage through groupCount.
        event.msg?.gift?.let { gift ->
            event.msg.toUsers?.forEachIndexed { position, data ->
                sendGift(
                        GiftPlayData().also {
                            // A missing effectType defaults to 1 and a missing giftNum to 1;
                            // groupCount starts at giftNum.
                            it.effectType = data.effectType ?: 1
                            it.androidEffect = if (position == 0) {
                                    when {
                                        !gift.androidEffect.isNullOrEmpty() -> gift.androidEffect
                                        gift.androidVapEffect != null -> gift.androidVapEffect
                                        else -> ""
                                    }
                                } else {
                                    ""
                                }
                            it.giftNum = data.giftNum ?: 1
                            it.groupCount = it.giftNum
                            it.giftId = gift.id
                            it.giftName = gift.name ?: ""
                            it.giftPrice = gift.price.toDouble().toInt()
                            it.giftIcon = gift.imgPreview ?: ""
                            it.fromAvatar = event.msg.fromUser?.avatar() ?: ""
                            it.fromNickname = event.msg.fromUser?.nickname ?: ""
                            it.fromUid = event.msg.fromUser?.uid ?: ""
                            it.toUid = data.uid
                            it.toNickname = data.nickname
                            it.toAvatar = data.avatar()
                            it.showType = gift.showType
                            it.displayType = event.msg.displayType
                            it.bulletEffect = event.msg.bulletEffect
                            it.sweetCPData = event.msg.sweetCP
                        })
            }

        }


        // A prepared GiftPlayData on the event is passed on unchanged; both paths can fire for a
        // single event.
        event.giftData?.let {
            sendGift(it)
        }
    }

    /**
     * Caches the row's child views and the last gift shown, which batterHandle compares against.
     */
    inner class GiftBarrageHolder(val itemView: View) {
        val tvNickname by lazy {
            itemView.findViewById<TextView>(R.id.tvNickname)
        }
        val tvLuckyBox by lazy {
            itemView.findViewById<TextView>(R.id.tvLuckyBox)
        }

        val tvGiftName by lazy {
            itemView.findViewById<TextView>(R.id.tvGiftName)
        }

        val tvGiftGroupCount by lazy {
            itemView.findViewById<TextView>(R.id.tvGiftGroupCount)
        }
        val ivAvatar by lazy {
            itemView.findViewById<ImageView>(R.id.ivAvatar)
        }
        val ivGiftIcon by lazy {
            itemView.findViewById<ImageView>(R.id.ivGiftIcon)
        }

        val starsImg by lazy {
            itemView.findViewById<LottieAnimationView>(R.id.starsImg)
        }

        val vBg by lazy {
            itemView.findViewById<ImageView>(R.id.vBg)
        }

        var giftData: GiftPlayData? = null

        /**
         * On a visible row only the count and name change, and the count animator runs. On a
         * hidden row all images, texts and tags are filled, then the enter animation runs, and the
         * count and item animators start together after it.
         */
        fun showBatterGiftsEffect(giftData1: GiftPlayData) {
            giftData = giftData1
            itemView.apply {
                if (visibility == View.VISIBLE) {
                    //刷新礼物列表
                    tvGiftGroupCount.text = UiUtils.getString(R.string.group_gift_num, giftData1.groupCount)
                    AnimatorSet().apply {
                        play(GiftEffectStyles.createCountAnimator(tvGiftGroupCount))
                        if (giftData1.showType != 2) {
                            tvGiftName.text = UiUtils.getString(R.string.send_gift, giftData1.giftName)
                        } else {
                            tvGiftName.text = UiUtils.getString(R.string.send_lucky_box_gift, giftData1.giftName)
                        }
                    }.start()
                } else {
                    //新礼物
                    ImageLoader.getInstance().loadImageWithDefault(ivAvatar.context, ivAvatar, giftData1.fromAvatar, R.drawable.bg_head_default,
                            R.drawable.bg_head_default)
                    ImageLoader.getInstance().loadImageWithDefault(ivGiftIcon.context, ivGiftIcon, giftData1.giftIcon, R.drawable.bg_head_default,
                            R.drawable.bg_head_default)
                    val image: String? = giftData1.bulletEffect?.image
                    if (image.isNullOrEmpty()) {
                        ImageLoader.getInstance().load(vBg.context, vBg, R.drawable.bg_vr_dm)
                    } else {
                        ImageLoader.getInstance().loadImageWithDefault(vBg.context, vBg, image, 0, R.drawable.bg_vr_dm)
                    }

                    // Stores the sender's nickname, uid and avatar on the avatar view under three
                    // separate tag keys.
                    ivAvatar.setTag(R.id.tag_first, giftData1.fromNickname)
                    ivAvatar.setTag(R.id.tag_second, giftData1.fromUid)
                    ivAvatar.setTag(R.id.tag_three, giftData1.fromAvatar)

                    tvNickname.text = giftData1.fromNickname
                    // showType 2 marks a lucky box gift: its label is shown and the name uses the
                    // lucky box string.
                    if (giftData1.showType != 2) {
                        tvLuckyBox.visibility = View.INVISIBLE
                    } else {
                        tvLuckyBox.visibility = View.VISIBLE
                    }
                    if (giftData1.showType != 2) {
                        tvGiftName.text = UiUtils.getString(R.string.send_gift, giftData1.giftName)
                    } else {
                        tvGiftName.text = UiUtils.getString(R.string.send_lucky_box_gift, giftData1.giftName)
                    }

                    tvGiftGroupCount.text = UiUtils.getString(R.string.group_gift_num, giftData1.groupCount)
                    AnimatorSet().apply {
                        play(GiftEffectStyles.createCountAnimator(tvGiftGroupCount))
                                .after(GiftEffectStyles.createEnterAnimator(itemView))
                                .with(GiftEffectStyles.createItemAnimator(tvNickname))
                                .with(GiftEffectStyles.createItemAnimator(tvGiftName))
                                .with(GiftEffectStyles.createItemAnimator(ivGiftIcon))
                                .with(GiftEffectStyles.createItemAnimator(tvGiftGroupCount))
                                .with(GiftEffectStyles.createItemAnimator(ivAvatar))
                    }.start()
                    // Visibility is what batterHandle reads to tell an occupied row from a free
                    // one.
                    visibility = View.VISIBLE
                }
            }
        }
    }
    //endregion
}
