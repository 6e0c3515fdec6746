/*
 * A voice-room seat widget that shows either a vacant seat (its number) or the seated user's name,
 * avatar, frame, mic state, activity score and a CP or playmate button. setData copies a
 * WheatInfoBean into the child views, and the click handlers pass along whichever bean was bound
 * last. Interaction animations queued in the bean's interacts list play one after another. setData
 * starts the first one, and hostAnimationCallback takes the next from the same list, with the
 * bean's isSelect flag marking that a chain is running.
 */
package com.zenlemex.chatapp.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.lormedex.calridex.common.click
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.model.WheatInfoBean
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper
import com.noober.background.drawable.DrawableCreator
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.view_seat_cp.view.*
import tv.zenlemex.core.util.UiUtils

class SeatCpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until the first setData, so clicks before then pass null to the listener.
     */
    private var wheatInfoBean: WheatInfoBean? = null
    var onClickListener: OnClickListener? = null

    private var cpType = 0


    /**
     * Built once and reused for non-host seats, while the host background at 97 is built again on
     * every setData.
     */
    private val femalePosBg = DrawableCreator.Builder().setCornersRadius(UiUtils.dpToPx(6f).toFloat())
        .setSolidColor(UiUtils.getColor(R.color.color_ff88d8)).build()

    private val malePosBg = DrawableCreator.Builder().setCornersRadius(UiUtils.dpToPx(6f).toFloat())
        .setSolidColor(UiUtils.getColor(R.color.a_text_color_43bdf0)).build()

    init {
        inflate(context, R.layout.view_seat_cp, this)

        ivAvatar.click {
            onClickListener?.onAcatarClick(wheatInfoBean)
        }

        tvActive.click {
            onClickListener?.onActiveClick(wheatInfoBean)
        }
    }


    /**
     * The values go straight into layoutParams, so they are pixels. Each child calls requestLayout
     * so the new size takes effect.
     */
    fun setAcatarSize(acatarSize: Int, frameSize: Int, effectSize: Int, interactSize: Int) {
        ivAvatar.layoutParams.width = acatarSize
        ivAvatar.layoutParams.height = acatarSize
        ivAvatar.requestLayout()
        effectHeadFrame.layoutParams.width = frameSize
        effectHeadFrame.layoutParams.height = frameSize
        effectHeadFrame.requestLayout()

        spaceHead.layoutParams.width = effectSize
        spaceHead.layoutParams.height = effectSize
        spaceHead.requestLayout()

        ivInteract.layoutParams.width = interactSize
        ivInteract.layoutParams.height = interactSize
        ivInteract.requestLayout()
    }

    fun setData(it: WheatInfoBean) {
        wheatInfoBean = it
        // 麦上无人
        if (it.uid.isEmpty()) {
            ivAvatar.setImageResource(R.drawable.icon_party_vacancy)
            tvName.setText(
                R.string.voice_vacant
            )
            tvName.setTypeface(null, Typeface.NORMAL)
            // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            tvName.setTextColor(-0x1)
            tvPos.visibility = GONE
            ivSonic.stopEffect()
            ivMute.visibility = GONE
            tvNum.visibility = VISIBLE
            tvNum.text = it.position.toString()
            tvActive.visibility = INVISIBLE
            ivInteract.visibility = INVISIBLE
            ivCp.visibility = INVISIBLE

            effectHeadFrame.stopEffect()
            // Returning here skips the avatar, frame, interaction and CP logic below. Those views
            // were hidden just above, and nothing from the interacts queue is started.
            return
        } else {
            tvActive.visibility = VISIBLE
            tvActive.text = it.activeScore.toString()
            tvNum.visibility = GONE
            // Position 0 is labelled as host. Any other seat shows its number, so position 3 with
            // sex 2 shows "3" on the pink background, and every sex value other than 2 gets the
            // blue one.
            if (it.position == 0) {
                tvPos.text = UiUtils.getString(R.string.tag_social_host)
                tvPos.visibility = VISIBLE
                tvPos.background = DrawableCreator.Builder()
                    .setCornersRadius(UiUtils.dpToPx(6f).toFloat())
                    .setSolidColor(UiUtils.getColor(R.color.color_host)).build()
            } else {
                tvPos.visibility = VISIBLE
                tvPos.text = it.position.toString()
                tvPos.background = if (it.sex == 2) femalePosBg else malePosBg
            }
        }
        tvName.text = it.nickname

        if (it.nicknameColor.isNullOrEmpty()) {
            tvName.setTypeface(null, Typeface.BOLD)
            tvName.setTextColor(UiUtils.getColor(R.color.a_bg_color_a6ffffff))
        } else {
            tvName.setTypeface(null, Typeface.BOLD)
            // Color.parseColor throws IllegalArgumentException if nicknameColor is not a valid
            // colour string.
            tvName.setTextColor(Color.parseColor(it.nicknameColor))
        }
        ImageLoader.getInstance().loadImage(ivAvatar.context, ivAvatar, it.headPic)

        // A micStatus of 0 hides the mute icon and shows the sound-wave effect only while
        // isInteractPlay is set. A null soundEffect passes an empty string.
        if (it.micStatus == 0) {
            ivMute.visibility = GONE
            if (it.isInteractPlay) {
                ivSonic.showEffect(
                    null, it.soundEffect?.androidEffect ?: ""
                )
            } else {
                ivSonic.stopEffect()
            }
        } else {
            // 闭麦状态
            ivSonic.stopEffect()
            ivMute.visibility = VISIBLE
        }
        // Check mode always hides the head frame, whatever frame data the bean carries.
        if (AppConfig.getInstance().isCheckMode) {
            effectHeadFrame.stopEffect()
        } else
            effectHeadFrame.showEffect(it.familyFrame, it.effectFrame)

        // 互动特效
        if (it.interacts.isNotEmpty() && !it.isSelect) {
            // The flag stops later setData calls from starting a second chain while one is
            // playing. removeAt takes the first queued item out of the bean's own list, and the
            // callback plays the rest.
            it.isSelect = true
            ivInteract.visibility = VISIBLE
            ImageLoader.getInstance().loadAnimation(ivInteract, it.interacts.removeAt(0).giftUrl, 1, hostAnimationCallback)
        } else if (it.interacts.isEmpty() && it.isSelect) {
            // The queue is empty but the flag is still set, so it is cleared and the view hidden,
            // which lets a later setData start a new chain.
            it.isSelect = false
            ivInteract.visibility = INVISIBLE
        }
        // 自己的麦位不显示CP按钮
        if (it.uid == UserInfoConfig.getInstance().id) {
            // Listeners are cleared in every hidden branch so a recycled seat cannot fire a stale
            // CP or playmate click.
            ivCp.visibility = INVISIBLE
            ivCp.setOnClickListener(null)
        } else if (it.mateUids?.contains(UserInfoConfig.getInstance().id) == true) {
            // For a user listed in mateUids, the CP button appears only when this seat has no CP
            // (cpUid null, empty or "0"), the user is not in bestieUids, and the room's hostCpUid
            // is also empty or "0".
            if (!it.cpUid.isNullOrEmpty() && it.cpUid != "0") {
                ivCp.visibility = INVISIBLE
                ivCp.setOnClickListener(null)
            } else if (it.bestieUids?.contains(UserInfoConfig.getInstance().id) == true) {
                ivCp.visibility = INVISIBLE
                ivCp.setOnClickListener(null)
            } else if (!VoiceRoomHelper.RoomManager.getInstance().hostCpUid
                    .isNullOrEmpty() && VoiceRoomHelper.RoomManager.getInstance().hostCpUid != "0"
            ) {
                ivCp.visibility = INVISIBLE
                ivCp.setOnClickListener(null)
            } else {
                ivCp.visibility = VISIBLE
                ivCp.setImageResource(R.drawable.icon_chat_cp_nor)

                // The handler is set again on every bind, but it reads the field wheatInfoBean
                // when clicked, so it reports the latest bean.
                ivCp.click {
                    onClickListener?.onCpClick(wheatInfoBean)
                }
            }
        } else {
            // Users not in mateUids always get the playmate button.
            ivCp.visibility = VISIBLE
            ivCp.setImageResource(R.drawable.icon_chat_wb_nor)
            ivCp.click {
                onClickListener?.onPlaymatesClick(wheatInfoBean)
            }
        }
    }

    private val hostAnimationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            super.onAnimationStart(drawable)
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            val interacts = wheatInfoBean?.interacts
            // 还有待播放的互动特效时继续播放下一个
            if (!wheatInfoBean?.uid.isNullOrEmpty() && !interacts.isNullOrEmpty()) {
                ImageLoader.getInstance().loadAnimation(ivInteract, interacts.removeAt(0).giftUrl, 1, this)
                return
            }
            // Clearing the flag lets the next setData with queued items start a new chain.
            wheatInfoBean?.isSelect = false
            ivInteract.visibility = GONE
        }
    }

    interface OnClickListener {
        fun onActiveClick(bean: WheatInfoBean?)

        fun onAcatarClick(bean: WheatInfoBean?)

        fun onPlaymatesClick(bean: WheatInfoBean?)

        fun onCpClick(bean: WheatInfoBean?)
    }
}
