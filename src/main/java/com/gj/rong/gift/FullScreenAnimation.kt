/*
 * Plays two kinds of gift display: full-screen effects shown one at a time from a queue, and up to
 * three "batter" (combo) banner slots that show several senders at once. Incoming gifts go through
 * onSendGift or addReceivedGift. All work runs as messages on one Handler, and the message order
 * keeps effect playback serial. isGiftShowing stays true from the start of a load until an END
 * message, so only one effect plays at a time, and each finish posts END and then SUCCESS to pull
 * the next gift. Banner slots, their view data and their hide messages line up by index, and each
 * slot hides itself after GIFT_SHOW_TIME unless it is rebound.
 */
package com.gj.rong.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.lormedex.calridex.fragments.LiveFullWebViewDialog
import com.lormedex.calridex.live.ui.GiftEffectStyles
import com.lormedex.calridex.model.GiftEffectViewData
import com.lormedex.calridex.model.GiftEffectViewHolder
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.effect.GJEffectData
import com.gj.effect.GJEffectListener
import com.gj.effect.GJEffectLoadListener
import com.gj.effect.GJEffectLoader
import com.gj.effect.GJEffectReplacements
import com.gj.effect.GJEffectView
import com.gj.strategy.impl.GJEffectStrategyImpl
import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallback
import com.umeng.analytics.MobclickAgent
import com.yidui.jiaoyouba.R
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

class FullScreenAnimation(
    /**
     * 是否在房间内
     */
    private val isInRoom: Boolean,

    /**
     * 播放类型（弹幕和礼物特效/弹幕/礼物特效）
     */
    private val playType: Int = DANMU_AND_EFFECT
) {

    /**
     * Must be set through initGiftPlayUI before any effect loads or any END message is handled,
     * because both use it.
     */
    private lateinit var effectView: GJEffectView

    /**
     * Host callbacks. The first is called before every banner update; the second supplies the
     * manager used to show the sweet-CP web dialog. Both must be assigned before those paths run.
     */
    lateinit var init3BatterTemplateUI: () -> Unit
    lateinit var getFragmentManager: () -> FragmentManager

    // 正在播放的礼物动画
    private var currentGift: GiftPlayData? = null

    // 是否正在显示动画
    private var isGiftShowing = false

    /**
     * Set only by clear() and never reset here. Once true, load callbacks are ignored and
     * finishing a gift no longer chains to the next one.
     */
    private var isCleared = false

    // 监听动画播放完成
    private val gjEffectListener: GJEffectListener = object : GJEffectListener {

        // The effect view calls this when an effect ends, and that finish is what moves playback
        // to the next queued gift.
        override fun onEffectFinished() {
            finishCurrentGift()
        }
    }

    /**
     * Built with no comparator, so gifts are kept in GiftPlayData's natural ordering; peek and
     * poll return the head of that ordering, not the oldest gift.
     */
    val giftQueue = PriorityBlockingQueue<GiftPlayData>()

    /**
     * Active banner slots in index order. Index i pairs with giftEffectDatas[i] and with hide
     * message MSG_GIFT_EFFECT_VIEW1 + i.
     */
    private var giftEffectLayouts = mutableListOf<RelativeLayout>() // 礼物效果View的集合
    private val giftEffectDatas = ArrayList<GiftEffectViewData>() // 礼物效果View数据的集合

    /**
     * Removes every pending message, including slot hide timers and queued SUCCESS/END, then ends
     * the current effect. Because isCleared is now true, finishCurrentGift posts END but no
     * SUCCESS, so playback stops.
     */
    fun clear() {
        isCleared = true
        handler.removeCallbacksAndMessages(null)
        finishCurrentGift()
    }

    fun clearGiftQueue() {
        giftQueue.clear()
    }

    /**
     * 设置特效View
     */
    fun initGiftPlayUI(effectView: GJEffectView) {
        this.effectView = effectView
    }

    /**
     * Adds a batch of gifts, then asks the handler to try playback; if an effect is already
     * showing, playNextGift just returns and the batch waits.
     */
    fun addReceivedGift(queue: LinkedBlockingQueue<GiftPlayData>) {
        giftQueue.addAll(queue)
        handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
    }

    private fun playNextGift() {
        // A guard against a second effect starting while one is loading or playing; the finish
        // path clears the flag through an END message.
        if (isGiftShowing) {
            Logger.debug(TAG, "正在显示动画...")
            return
        }
        // 只有带甜蜜CP数据的礼物才记为当前礼物，其余礼物只播放一次特效
        val gift = currentGift ?: giftQueue.peek()?.apply {
            if (sweetCPData != null) {
                currentGift = this
            }
            // Each play uses up one unit of giftNum, and the gift stays at the head of the queue
            // until its count drops below 1. Example: giftNum 3 plays three times and is polled on
            // the third. A sweet-CP gift is also kept in currentGift, so its later sweet-CP pass
            // reuses it without another decrement.
            giftNum = giftNum - 1
            if (giftNum < 1) {
                giftQueue.poll()
            }
        }

        // When the queue is empty and there is no currentGift, nothing plays and isGiftShowing
        // stays false.
        gift?.run {
            isGiftShowing = true
            // Only gifts kept as currentGift (those with sweet-CP data) reach type 1 and load
            // their sweet-CP effect; every other case loads the plain Android effect of the gift
            // being played.
            when (currentGift?.effectType) {
                0 -> {
                    loadGiftEffect(androidEffect, this)
                }
                1 -> {
                    loadGiftEffect(sweetCPData?.effect?.getAndroidEffect(), this)
                }
                else -> {
                    loadGiftEffect(androidEffect, this)
                }
            }
        }
    }

    /**
     * A missing URL finishes the gift at once, so the queue moves on instead of blocking on
     * isGiftShowing.
     */
    private fun loadGiftEffect(url: String?, giftPlayData: GiftPlayData) {
        if (url.isNullOrEmpty()) {
            finishCurrentGift()
            return
        }

        GJEffectLoader
            .with(UiUtils.getContext())
            .setStrategy(GJEffectStrategyImpl())
            .load(url, null, object : GJEffectLoadListener {
                // Runs when loading ends. A null effect counts as a failure and goes straight to
                // the next gift; a result that arrives after clear() is dropped so nothing shows.
                override fun onLoadComplete(effect: GJEffectData?) {
                    if (isCleared) {
                        return
                    }

                    Logger.debug(TAG, "showGifEffect...MSG_SHOW_GIF_GIFT_SUCCESS ${giftPlayData.androidEffect}")
                    // Fills the effect's named text slots (sender and receiver nicknames, in the
                    // gift's colour and size) and image slots (both avatars) before playing.
                    effect?.let {
                        it.replacements = GJEffectReplacements(
                            listOf(
                                GJEffectReplacements.TextItem(giftPlayData.fromNickname, "fromNickname",
                                    giftPlayData.textColor, giftPlayData.textSize),
                                GJEffectReplacements.TextItem(giftPlayData.toNickname, "toNickname",
                                    giftPlayData.textColor, giftPlayData.textSize)),
                            listOf(
                                GJEffectReplacements.ImageItem(giftPlayData.fromAvatar, "fromHeadPic"),
                                GJEffectReplacements.ImageItem(giftPlayData.toAvatar, "toHeadPic")))

                        effectView.setConfig(it)
                        effectView.setVisibility(View.VISIBLE)
                        effectView.play(gjEffectListener)

                    } ?: run {
                        Logger.log(TAG, "showGifEffect...礼物动效播放失败，播放下一个", true)
                        finishCurrentGift()
                    }
                }
            })
    }

    /**
     * 处理礼物
     */
    private fun handleGift(giftPlayData: GiftPlayData) {

        // 礼物特效
        if (!TextUtils.isEmpty(giftPlayData.androidEffect) && playType != ONLY_BATTER_DANMU && giftPlayData.giftNum > 0) {
            // An effect is queued only if the gift has an Android effect URL, this instance isn't
            // in combo-only mode, and at least one unit remains to play.
            giftQueue.offer(giftPlayData)
            handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
        }

        // 弹幕
        if (giftPlayData.groupCount > 0 && playType != ONLY_GIFT_EFFECT) {
            // Runs on its own, separate from the effect check above, so in DANMU_AND_EFFECT mode
            // one gift can start both an effect and a banner.
            showBatterGiftsEffect(giftPlayData)
        }
    }

    /**
     * 发送礼物
     */
    fun onSendGift(gift: GiftPlayData) {
        // Posts the gift as a message so handleGift runs on the handler's thread, after any
        // messages already waiting.
        Logger.log(TAG, "onSendGift androidEffect :${gift.androidEffect}", true)
        val msg = Message.obtain()
        msg.what = MSG_SEND_GIFT_SUCCESS
        msg.obj = gift
        handler.sendMessage(msg)
    }

    /**
     * Ignored when nothing is showing, so repeat calls (clear() plus a late listener callback)
     * don't post extra END/SUCCESS messages.
     */
    private fun finishCurrentGift() {
        if (!isGiftShowing) return

        when (currentGift?.effectType) {
            0 -> {
                // 特效播完后，带甜蜜CP数据的礼物接着播放甜蜜CP特效
                if (currentGift?.sweetCPData != null) {
                    // Keeps the gift as currentGift and switches it to its sweet-CP pass, which
                    // the SUCCESS below then plays.
                    currentGift?.effectType = 1
                } else {
                    currentGift = null
                }
            }
            1 -> {
                // 甜蜜CP特效播完后打开网页弹窗
                if (!isCleared) {
                    // After the sweet-CP effect, a gift with a web URL opens a full-screen web
                    // dialog and returns early. No END is posted, so isGiftShowing stays true and
                    // the queue waits until the dialog is dismissed.
                    val htmlUrl = currentGift?.sweetCPData?.webUrl

                    htmlUrl?.run {
                        val webUrl = WebConstants.getFullWebMDomain(htmlUrl)
                        val dialogFragment = LiveFullWebViewDialog.newInstance(webUrl, -1)
                        dialogFragment.setWebViewCallback(JsBridgeCallback())
                        // On dismiss, sends the END and SUCCESS that were skipped above, in that
                        // order, so the flag is cleared before the next gift is tried.
                        dialogFragment.setOnDismissListener(DialogInterface.OnDismissListener {
                            currentGift = null
                            handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_END)
                            if (!isCleared) {
                                handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
                            }
                        })
                        dialogFragment.show(getFragmentManager(), "sweetCP")
                        return
                    }
                }
                // Reached when cleared or when there is no web URL; playback then goes on as for a
                // normal gift.
                currentGift = null
            }
            100 -> {
                currentGift = null
            }
        }

        // END is queued before SUCCESS, so the handler clears isGiftShowing and hides the view
        // before playNextGift checks the flag.
        handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_END)
        if (isCleared) return

        Logger.debug(TAG, "准备去播放下一个...")
        handler.sendEmptyMessage(MSG_SHOW_GIF_GIFT_SUCCESS)
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds this object, so every
     * handler below, and all state they change, runs on that thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Slot hide messages map to layout indexes 0 to 2; a slot only gets its message after
            // the data at that index is bound.
            when (msg.what) {
                // 礼物特效View隐藏
                MSG_GIFT_EFFECT_VIEW1 -> hideView(giftEffectLayouts[0])
                MSG_GIFT_EFFECT_VIEW2 -> hideView(giftEffectLayouts[1])
                MSG_GIFT_EFFECT_VIEW3 -> hideView(giftEffectLayouts[2])

                // 发送礼物成功
                MSG_SEND_GIFT_SUCCESS -> handleGift(msg.obj as GiftPlayData)

                // 展示动画礼物成功
                MSG_SHOW_GIF_GIFT_SUCCESS -> playNextGift()

                // 展示动画礼物结束
                MSG_SHOW_GIF_GIFT_END -> {
                    // The only place that releases the one-at-a-time guard; it also tears down the
                    // finished effect's views.
                    isGiftShowing = false
                    effectView.stop()
                    effectView.removeAllViews()
                    effectView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Places a combo banner in one of three ways, in order: update the visible slot already
     * showing this sender, gift and receiver; else fill the free slot with the highest index; else
     * replace the visible slot with the lowest price.
     */
    private fun showBatterGiftsEffect(giftPlayData: GiftPlayData) {
        init3BatterTemplateUI()

        var minPrice = Int.MAX_VALUE
        // The starting value is used only when no slot is visible; in that case the free-slot loop
        // always returns first.
        var position = giftEffectLayouts.size - 1

        for (i in giftEffectLayouts.indices) {
            // 记录正在显示的item中价格最低的位置
            if (giftEffectLayouts[i].visibility == View.VISIBLE) {
                val giftViewData = giftEffectDatas[i]

                // With <=, ties go to the later index. Example: visible prices [50, 30, 30] pick
                // position 2.
                if (giftViewData.giftPrice <= minPrice) {
                    minPrice = giftViewData.giftPrice
                    position = i
                }

                // 如果当前的礼物正在显示，需要修改当前View item里面的数据，展示最新的礼物，显示最新的连击数量
                if (giftPlayData.fromUid == giftViewData.uid
                    && giftPlayData.giftId.toString() == giftViewData.giftId
                    && giftPlayData.toUid == giftViewData.toUid) {

                    // The slot is still visible, so bindGiftEffectView takes its update branch: it
                    // refreshes the counts, replays the count animation and restarts the hide
                    // timer.
                    setGiftEffectData(giftPlayData, giftViewData)
                    // 设置给正在展示的item，连击数量
                    bindGiftEffectView(giftEffectLayouts[i], giftViewData)
                    return
                }
            }
        }

        // 从后往前获取第一个不显示的item，及把当前的礼物信息展示在这里
        for (i in giftEffectLayouts.indices.reversed()) {
            // Both INVISIBLE and GONE count as free, so a slot hidden by its timer is reused.
            if (giftEffectLayouts[i].visibility != View.VISIBLE) {
                val giftEffectViewData = giftEffectDatas[i]
                setGiftEffectData(giftPlayData, giftEffectViewData)

                // 绑定礼物数据
                bindGiftEffectView(giftEffectLayouts[i], giftEffectViewData)
                return
            }
        }

        val giftEffectViewData = giftEffectDatas[position]
        // 如果礼物item都在展示，隐藏价格最低的item，展示当前的
        handler.removeMessages(giftEffectViewData.msgWhat)
        // Cancels the old slot's hide timer and marks it not visible, which makes
        // bindGiftEffectView run the full entry branch for the new gift.
        giftEffectLayouts[position].visibility = View.INVISIBLE
        setGiftEffectData(giftPlayData, giftEffectViewData)

        // 绑定礼物数据
        bindGiftEffectView(giftEffectLayouts[position], giftEffectViewData)
    }

    /**
     * 给礼物item的ui绑定数据
     */
    private fun bindGiftEffectView(item: RelativeLayout, giftEffectViewData: GiftEffectViewData) {
        // The tag must be the GiftEffectViewHolder set by initGiftEffectView. A slot that isn't
        // visible gets a full bind with an entry animation; a visible slot only gets count and
        // text updates.
        val giftEffectViewHolder = item.tag as GiftEffectViewHolder
        if (item.visibility != View.VISIBLE) {
            // 加载头像和礼物图片
            ImageLoader.getInstance().load(giftEffectViewHolder.ivAvatar.context,
                giftEffectViewHolder.ivAvatar,
                giftEffectViewData.avatar,
                R.drawable.bg_head_default,
                R.drawable.bg_head_default)
            ImageLoader.getInstance().load(giftEffectViewHolder.ivAvatar.context,
                giftEffectViewHolder.ivGiftIcon,
                giftEffectViewData.giftIcon,
                R.drawable.bg_head_default,
                R.drawable.bg_head_default)

            giftEffectViewHolder.ivAvatar.setTag(R.id.tag_first, giftEffectViewData.nickname)
            // The click listener in initGiftEffectView reads the uid back from tag_second as a
            // String.
            giftEffectViewHolder.ivAvatar.setTag(R.id.tag_second, giftEffectViewData.uid)
            giftEffectViewHolder.ivAvatar.setTag(R.id.tag_three, giftEffectViewData.avatar)

            giftEffectViewHolder.tvNickname.text = giftEffectViewData.nickname

            // showType 2 marks lucky-box gifts; it turns on the lucky-box label and picks the
            // lucky-box wording below.
            if (giftEffectViewData.showType == 2) {
                giftEffectViewHolder.tvLuckyBox.visibility = View.VISIBLE
            } else {
                giftEffectViewHolder.tvLuckyBox.visibility = View.GONE
            }

            // 设置文字内容
            if (giftEffectViewData.showType == 2) {
                // In the room, setGiftEffectData put the receiver's nickname in giftName, so the
                // in-room strings get that name, not the gift's.
                giftEffectViewHolder.tvGiftName.text = UiUtils.getString(
                    if (isInRoom) R.string.send_to_lucky_box else R.string.send_lucky_box_gift,
                    giftEffectViewData.giftName)
            } else {
                giftEffectViewHolder.tvGiftName.text = UiUtils.getString(
                    if (isInRoom) R.string.send_to else R.string.send_gift,
                    giftEffectViewData.giftName)
            }

            // 设置礼物倍数
            giftEffectViewHolder.tvGroupGiftNum.visibility =
                    if (giftEffectViewData.giftNum == 1) View.GONE else View.VISIBLE
            // Shown only for multiples: giftNum 1 hides it.
            giftEffectViewHolder.tvGroupGiftNum.text = UiUtils.getString(R.string.group_gift_num, giftEffectViewData.giftNum)

            giftEffectViewHolder.tvGiftGroupCount.text = UiUtils.getString(R.string.group_gift_num, giftEffectViewData.groupCount)

            giftEffectViewHolder.ivActivityIcon.visibility = if (giftEffectViewData.isActivityFlag) View.VISIBLE else View.GONE

            // 设置礼物背景
            if (!TextUtils.isEmpty(giftEffectViewData.bulletEffect?.getImage())) {
                ImageLoader.getInstance().load(giftEffectViewHolder.ivBg.context,
                    giftEffectViewHolder.ivBg,
                    giftEffectViewData.bulletEffect?.getImage(),
                    0,
                    GiftEffectStyles.getBackgroundRes(giftEffectViewData))
            } else {
                // With no bullet image, the style helper picks the background, and a highlight
                // layer is applied only when it returns something other than -1.
                giftEffectViewHolder.background.setBackgroundResource(GiftEffectStyles.getBackgroundRes(giftEffectViewData))
                val highLight = GiftEffectStyles.getHighLightRes(giftEffectViewData)
                if (highLight != -1) {
                    giftEffectViewHolder.bgHighLight.setBackgroundResource(highLight)
                }
            }

            // 构造动画
            val animator1 = GiftEffectStyles.createEnterAnimator(giftEffectViewHolder.content)
            // Animators 2 to 6 run in the same step as the count animator, all after the enter
            // animation of the whole item.
            val animator2 = GiftEffectStyles.createItemAnimator(giftEffectViewHolder.tvNickname)
            val animator3 = GiftEffectStyles.createItemAnimator(giftEffectViewHolder.tvGiftName)
            val animator4 = GiftEffectStyles.createItemAnimator(giftEffectViewHolder.ivGiftIcon)
            val animator5 = GiftEffectStyles.createItemAnimator(giftEffectViewHolder.tvGiftGroupCount)
            val animator6 = GiftEffectStyles.createItemAnimator(giftEffectViewHolder.ivAvatar)
            val animator7 = GiftEffectStyles.createCountAnimator(giftEffectViewHolder.tvGiftGroupCount)

            val animatorSet = AnimatorSet()
            // The "continue" mark needs both a combo count above 1 and a gift multiple above 1;
            // for example groupCount 3 with giftNum 1 hides it.
            val isShowContinue = giftEffectViewData.groupCount > 1 && giftEffectViewData.giftNum > 1

            giftEffectViewHolder.tvContinue.visibility = if (isShowContinue) View.VISIBLE else View.GONE

            // 通过设置是否显示变形动画展示连击效果
            val isNormalGift = giftEffectViewData.giftNum < 66
            // Under 66 units the set plays enter, then count plus item animators. At 66 or more,
            // the highlight animator also runs beside the count animator, so the background
            // flashes.
            if (isNormalGift) {
                animatorSet.play(animator7)
                    .after(animator1)
                    .with(animator2)
                    .with(animator3)
                    .with(animator4)
                    .with(animator5)
                    .with(animator6)
            } else {
                val animator8 = GiftEffectStyles.createHighLightAnimator(giftEffectViewHolder.bgHighLight)
                animatorSet.play(animator7)
                    .with(animator8)
                    .after(animator1)
                    .with(animator2)
                    .with(animator3)
                    .with(animator4)
                    .with(animator5)
                    .with(animator6)
            }

            animatorSet.start()

            // 高礼物要在动画执行中闪烁背景,动画结束后隐藏
            if (!isNormalGift) animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A one-shot listener: it removes itself and sets the highlight alpha to 0 so
                    // the flash doesn't stay after the animation.
                    animatorSet.removeListener(this)
                    giftEffectViewHolder.bgHighLight.alpha = 0f
                }
            })

            // 显示礼物Item
            item.visibility = View.VISIBLE
        } else {
            // Update branch: the avatar, nickname and icons stay as they are; only the combo
            // count, wording, activity icon, multiple and background change.
            giftEffectViewHolder.tvGiftGroupCount.text = UiUtils.getString(R.string.group_gift_num, giftEffectViewData.groupCount)

            if (giftEffectViewData.showType == 2) {
                giftEffectViewHolder.tvGiftName.text = UiUtils.getString(
                    if (isInRoom) R.string.send_to_lucky_box else R.string.send_lucky_box_gift,
                    giftEffectViewData.giftName)
            } else {
                giftEffectViewHolder.tvGiftName.text = UiUtils.getString(
                    if (isInRoom) R.string.send_to else R.string.send_gift,
                    giftEffectViewData.giftName)
            }

            giftEffectViewHolder.ivActivityIcon.visibility = if (giftEffectViewData.isActivityFlag) View.VISIBLE else View.GONE

            // 设置礼物倍数
            giftEffectViewHolder.tvGroupGiftNum.visibility =
                    if (giftEffectViewData.giftNum == 1) View.GONE else View.VISIBLE
            giftEffectViewHolder.tvGroupGiftNum.text = UiUtils.getString(R.string.group_gift_num, giftEffectViewData.giftNum)

            // 设置礼物背景
            if (!TextUtils.isEmpty(giftEffectViewData.bulletEffect?.getImage())) {
                ImageLoader.getInstance().load(giftEffectViewHolder.ivBg.context,
                    giftEffectViewHolder.ivBg,
                    giftEffectViewData.bulletEffect?.getImage(),
                    0,
                    GiftEffectStyles.getBackgroundRes(giftEffectViewData))
            } else {
                giftEffectViewHolder.background.setBackgroundResource(GiftEffectStyles.getBackgroundRes(giftEffectViewData))
            }

            // 使动画生效
            val animatorSet = AnimatorSet()

            // 如果连数大于1，显示连击标记
            val isShowContinue = giftEffectViewData.groupCount > 1 && giftEffectViewData.giftNum > 1
            // Same rule as the entry branch: both groupCount and giftNum must exceed 1.
            giftEffectViewHolder.tvContinue.visibility = if (isShowContinue) View.VISIBLE else View.GONE

            // 显示大于等于66连击的背景动画
            val isSpecialGift = giftEffectViewData.giftNum >= 66
            // Uses the same 66 cutoff as the entry branch, so a slot that flashed on entry also
            // flashes on each update.
            if (isSpecialGift) {
                animatorSet.play(GiftEffectStyles.createCountAnimator(giftEffectViewHolder.tvGiftGroupCount))
                    .with(GiftEffectStyles.createHighLightAnimator(giftEffectViewHolder.bgHighLight))
            } else {
                animatorSet.play(GiftEffectStyles.createCountAnimator(giftEffectViewHolder.tvGiftGroupCount))
            }

            animatorSet.start()

            // Clears the highlight again once this update's animation ends.
            if (isSpecialGift) animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animatorSet.removeListener(this)
                    giftEffectViewHolder.bgHighLight.alpha = 0f
                }
            })
        }

        // Removing before re-sending restarts the hide countdown, so a slot stays up while combos
        // keep coming at least every 3.5 s and hides 3.5 s after the last one.
        handler.removeMessages(giftEffectViewData.msgWhat) // 删除本身的消息
        handler.sendEmptyMessageDelayed(giftEffectViewData.msgWhat, GIFT_SHOW_TIME.toLong())
    }

    /**
     * 设置数据
     */
    private fun setGiftEffectData(giftPlayData: GiftPlayData, giftParentData: GiftEffectViewData) {
        // Copies a gift into a slot's view data; the banner logic then matches on uid, giftId and
        // toUid and compares on giftPrice.
        giftParentData.isVisible = true // 显示item
        giftParentData.giftNum = giftPlayData.giftNum
        giftParentData.groupCount = giftPlayData.groupCount
        giftParentData.giftId = giftPlayData.giftId.toString()
        giftParentData.toUid = giftPlayData.toUid.toString()
        giftParentData.giftPrice = giftPlayData.giftPrice // 礼物价格
        // In the room this stores the receiver's nickname, not the gift name, and the in-room
        // strings in bindGiftEffectView rely on that.
        giftParentData.giftName = if (isInRoom) giftPlayData.toNickname else giftPlayData.giftName
        giftParentData.giftIcon = giftPlayData.giftIcon
        giftParentData.bulletEffect = giftPlayData.bulletEffect
        giftParentData.nickname = giftPlayData.fromNickname
        giftParentData.avatar = giftPlayData.fromAvatar
        giftParentData.uid = giftPlayData.fromUid
        giftParentData.visibleTime = GIFT_SHOW_TIME // 显示的时间
        // A null showType falls back to 0, the non-lucky-box style.
        giftParentData.showType = giftPlayData.showType ?: 0
    }

    /**
     * 展示三个连击的控制
     *
     * @param rootView 父布局
     * @param size     礼物展示数量
     */
    fun inflateThreeGiftBatterLayout(rootView: View, size: Int) {
        // All three layouts must be in rootView. Only the first size of them become active slots;
        // the rest are hidden and never used.
        val item1Layout = rootView.findViewById<RelativeLayout>(R.id.item_gift_group1)
        val item2Layout = rootView.findViewById<RelativeLayout>(R.id.item_gift_group2)
        val item3Layout = rootView.findViewById<RelativeLayout>(R.id.item_gift_group3)

        // Drops any earlier slot list before the active layouts are added again in order 1, 2, 3,
        // so indexes match the hide message codes.
        giftEffectLayouts.clear()
        val layouts = listOf(item1Layout, item2Layout, item3Layout)
        layouts.forEachIndexed { index, layout ->
            if (index < size) {
                // Each active layout gets its view holder in its tag before it is added, because
                // bindGiftEffectView casts that tag.
                initGiftEffectView(layout)
                giftEffectLayouts.add(layout)
            } else {
                // GONE layouts aren't in giftEffectLayouts, so the slot search never looks at
                // them.
                layout.visibility = View.GONE
            }
        }

        // Creates view data for the slots just registered; this must run after the list is filled,
        // because it loops over giftEffectLayouts.
        initGiftEffectData()
    }

    /**
     * 初始化礼物展示效果View
     */
    private fun initGiftEffectView(view: View) {
        val giftEffectViewHolder = GiftEffectViewHolder().apply {
            tvNickname = view.findViewById(R.id.tv_nickname)
            tvLuckyBox = view.findViewById(R.id.tvLuckyBox)
            tvGiftName = view.findViewById(R.id.tv_gift_name)
            tvGroupGiftNum = view.findViewById(R.id.tv_group_gift_num)
            tvGiftGroupCount = view.findViewById(R.id.tv_gift_group_count)
            ivAvatar = view.findViewById(R.id.iv_avatar)
            // Logs an analytics event on every avatar click, then calls clickBatterAvatarListener
            // only when a String uid was stored; that listener must be set before any click.
            ivAvatar.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    MobclickAgent.onEvent(UiUtils.getContext(), "clickHeadInGift")
                    val uid = v.getTag(R.id.tag_second) as? String
                    uid?.let {
                        clickBatterAvatarListener(it)
                        return
                    }
                }
            })
            ivGiftIcon = view.findViewById(R.id.iv_gift_icon)
            background = view.findViewById(R.id.rl_bg_gift)
            tvContinue = view.findViewById(R.id.tv_continue)
            bgHighLight = view.findViewById(R.id.bg_high_light)
            starsImg = view.findViewById(R.id.iv_stars)
            ivActivityIcon = view.findViewById(R.id.iv_activity_icon)
            ivBg = view.findViewById(R.id.ivBg)
        }
        // content is the whole item view, which the entry animator moves.
        giftEffectViewHolder.content = view
        view.tag = giftEffectViewHolder
    }

    /**
     * 初始化礼物展示数据
     */
    private fun initGiftEffectData() {
        for (i in giftEffectLayouts.indices) {
            // Index i gets message code MSG_GIFT_EFFECT_VIEW1 + i (0x1101, 0x1102, 0x1103), which
            // the handler maps back to layouts 0, 1, 2.
            giftEffectDatas.add(GiftEffectViewData(MSG_GIFT_EFFECT_VIEW1 + i))
        }
    }

    /**
     * Called from the hide timer messages only.
     */
    private fun hideView(view: View) {
        // 礼物显示结束，隐藏礼物View
        view.clearAnimation()
        // INVISIBLE keeps the slot's space in the layout and makes showBatterGiftsEffect treat the
        // slot as free.
        view.visibility = View.INVISIBLE
    }

    lateinit var clickBatterAvatarListener: (uid: String) -> Unit

    companion object {
        private const val TAG = "FullScreenAnimation"

        /**
         * Values for playType: both displays, combo banners only, or full-screen effects only.
         */
        const val DANMU_AND_EFFECT = 0
        const val ONLY_BATTER_DANMU = 1
        const val ONLY_GIFT_EFFECT = 2

        /**
         * Message codes for effect playback; they differ from the slot hide codes, so one handler
         * can tell them apart.
         */
        private const val MSG_SEND_GIFT_SUCCESS = 0x1106
        private const val MSG_SHOW_GIF_GIFT_SUCCESS = 0x1107
        private const val MSG_SHOW_GIF_GIFT_END = 0x1108

        private const val MSG_GIFT_EFFECT_VIEW1 = 0x1101
        private const val MSG_GIFT_EFFECT_VIEW2 = 0x1102
        private const val MSG_GIFT_EFFECT_VIEW3 = 0x1103

        /**
         * 弹幕显示时间
         */
        private const val GIFT_SHOW_TIME = 3500
    }
}
