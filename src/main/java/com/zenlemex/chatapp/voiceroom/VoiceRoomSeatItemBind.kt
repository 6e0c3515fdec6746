/*
 * Draws one voice-room seat for each WheatInfoBean in a multitype list and passes taps to the
 * block given to the constructor. onCreateViewHolder inflates the seat layout, and
 * onBindViewHolder hands off to bindSeat, which picks either a vacant-seat look or an
 * occupied-seat look. onViewRecycled stops the head-frame effect. An occupied seat can hold a
 * queue of interact animations: bindSeat starts the first one, and the SeatViewHolder callback
 * plays the rest in turn, taking each item off the bean's list. Both paths share the bean's
 * isSelect flag, which marks a queue as playing so a rebind does not start it again.
 */
package com.zenlemex.chatapp.voiceroom

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.effect.GJEffectAvatarView
import com.gj.rong.model.WheatInfoBean
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.ViewIds.id.effectHeadFrame
import com.zenlemex.chatapp.ViewIds.id.ivAvatar
import com.zenlemex.chatapp.ViewIds.id.ivInteract
import com.zenlemex.chatapp.ViewIds.id.ivMute
import com.zenlemex.chatapp.ViewIds.id.ivSonic
import com.zenlemex.chatapp.ViewIds.id.tvActive
import com.zenlemex.chatapp.ViewIds.id.tvName
import com.zenlemex.chatapp.ViewIds.id.tvNum
import com.zenlemex.chatapp.ViewIds.id.tvPos
import com.noober.background.drawable.DrawableCreator
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * block receives the seat's bean together with 0 when the whole seat is tapped, or 1 when its
 * active-score label is tapped.
 */
class VoiceRoomSeatItemBind(val block: (pos: Int, data: WheatInfoBean) -> Unit) :
    ItemViewBinder<WheatInfoBean, VoiceRoomSeatItemBind.SeatViewHolder>() {

    val TAG = "VoiceRoomSeatItemBind"

    /**
     * Each position background is built once per binder, and that one drawable instance is set on
     * the tvPos of every seat this binder binds. The two backgrounds differ only in fill color.
     */
    val femalePosBg = DrawableCreator.Builder()
        .setCornersRadius(UiUtils.dpToPxF(6F))
        .setSolidColor(UiUtils.getColor(R.color.color_ff88d8))
        .build()

    val malePosBg = DrawableCreator.Builder()
        .setCornersRadius(UiUtils.dpToPxF(6F))
        .setSolidColor(UiUtils.getColor(R.color.a_text_color_43bdf0))
        .build()

    override fun onBindViewHolder(holder: SeatViewHolder, item: WheatInfoBean) {
        bindSeat(holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SeatViewHolder {
        return createSeatViewHolder(inflater, parent)
    }


    //viewHolder复用回调
    override fun onViewRecycled(holder: SeatViewHolder) {
        recycleSeat(holder)
    }


    /**
     * @param inflater LayoutInflater
     * @param parent ViewGroup
     * @return SeatViewHolder
     * 创建麦位视图Holder
     */
    protected open fun createSeatViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SeatViewHolder {
        val itemView = inflater.inflate(R.layout.item_voice_room_seat, parent, false)
        return SeatViewHolder(itemView)
    }


    /**
     * @param holder SeatViewHolder
     * @param data WheatInfoBean
     * 显示麦位视图
     */
    protected open fun bindSeat(holder: SeatViewHolder, data: WheatInfoBean) {
        // Stored so the holder's animation callback can reach the bean now bound to this view. It
        // has to be set before any interact animation below is started.
        holder.item = data
        UiUtils.setOnClickListener(holder.itemView,View.OnClickListener{
            block.invoke(0, data)
        })

        UiUtils.setOnClickListener(holder.containerView.findViewById<TextView>(tvActive),View.OnClickListener{
            block.invoke(1, data)
        })


        // An empty uid means the seat is vacant. The seat then shows the placeholder avatar, the
        // join prompt in plain white and the seat number in tvNum, and both effects are stopped.
        // tvActive is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (data.uid.isEmpty()) {
            holder.containerView.findViewById<CornerImageView>(ivAvatar).setImageResource(R.drawable.icon_party_vacancy)
            holder.containerView.findViewById<TextView>(tvName).setText(R.string.voice_room_join_chat)
            holder.containerView.findViewById<TextView>(tvName).setTypeface(null, Typeface.NORMAL)
            holder.containerView.findViewById<TextView>(tvName).setTextColor(Color.WHITE)
            holder.containerView.findViewById<TextView>(tvPos).visibility = View.GONE
            holder.containerView.findViewById<GJEffectAvatarView>(ivSonic).stopEffect()
            holder.containerView.findViewById<ImageView>(ivMute).visibility = View.GONE
            holder.containerView.findViewById<TextView>(tvNum).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(tvNum).text= "${data.position}"
            holder.containerView.findViewById<TextView>(tvActive).visibility = View.INVISIBLE
            holder.containerView.findViewById<ImageView>(ivInteract).visibility = View.GONE
            holder.containerView.findViewById<GJEffectAvatarView>(effectHeadFrame).stopEffect()
        } else {
            holder.containerView.findViewById<TextView>(tvActive).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(tvActive).text = "${data.activeScore}"
            holder.containerView.findViewById<TextView>(tvNum).visibility = View.GONE
            holder.containerView.findViewById<TextView>(tvPos).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(tvPos).text = "${data.position}"
            // sex equal to 2 selects the pink background. Any other value, including an unset one,
            // selects the blue background.
            holder.containerView.findViewById<TextView>(tvPos).background = if (data.sex == 2) femalePosBg else malePosBg
            holder.containerView.findViewById<TextView>(tvName).text = data.nickname
            // A non-empty nicknameColor is parsed as the name's text color and also turns on bold.
            // Otherwise the name uses the normal style and the default color.
            if (data.nicknameColor.isNullOrEmpty()) {
                holder.containerView.findViewById<TextView>(tvName).setTypeface(null, Typeface.NORMAL)
                holder.containerView.findViewById<TextView>(tvName).setTextColor(UiUtils.getColor(R.color.a_bg_color_a6ffffff))
            } else {
                holder.containerView.findViewById<TextView>(tvName).setTypeface(null, Typeface.BOLD)
                holder.containerView.findViewById<TextView>(tvName).setTextColor(Color.parseColor(data.nicknameColor))
            }
            ImageLoader.getInstance().loadImage(
                holder.containerView.findViewById<CornerImageView>(ivAvatar).context,
                holder.containerView.findViewById<CornerImageView>(ivAvatar),
                data.headPic
            )

            // When micStatus is 0, the mute icon is hidden and the speaking effect runs only while
            // isInteractPlay is true; an empty effect name is used when no sound effect is given.
            // Any other micStatus stops the effect and shows the mute icon.
            if(data.micStatus==0){
                holder.containerView.findViewById<ImageView>(ivMute).visibility = View.GONE
                if(data.isInteractPlay){
                    holder.containerView.findViewById<GJEffectAvatarView>(ivSonic).showEffect(null,data.soundEffect?.androidEffect?:"")
                }else{
                    holder.containerView.findViewById<GJEffectAvatarView>(ivSonic).stopEffect()
                }
            }else{
                holder.containerView.findViewById<GJEffectAvatarView>(ivSonic).stopEffect()
                holder.containerView.findViewById<ImageView>(ivMute).visibility = View.VISIBLE
            }

            // In check mode the head-frame effect is stopped even when the bean carries a frame.
            if (AppConfig.getInstance().isCheckMode) {
                holder.containerView.findViewById<GJEffectAvatarView>(effectHeadFrame).stopEffect()
            } else {
                holder.containerView.findViewById<GJEffectAvatarView>(effectHeadFrame).showEffect(data.familyFrame, data.effectFrame)
            }

            // A queue starts only when none is playing. The first item is removed from the bean's
            // list, so each interact is shown once, and the holder's callback goes on with the
            // rest. Example: with three items queued and isSelect false, this bind plays one and
            // leaves two; a rebind while isSelect is still true starts nothing.
            if(data.interacts.isNotEmpty() && !data.isSelect){
                data.isSelect = true
                holder.containerView.findViewById<ImageView>(ivInteract).visibility = View.VISIBLE
                var interactItem = data.interacts.removeAt(0)
                ImageLoader.getInstance().loadAnimation(holder.containerView.findViewById<ImageView>(ivInteract),interactItem.giftUrl,1,holder.hostAnimationCallback)
            }else if(data.interacts.isEmpty() && data.isSelect){
                data.isSelect = false
                holder.containerView.findViewById<ImageView>(ivInteract).visibility = View.GONE
            }

        }
    }


    /**
     * @param holder SeatViewHolder
     * 回收Seat视图
     */
    protected open fun recycleSeat(holder: SeatViewHolder) {
        // Only the head-frame effect is stopped on recycle. The seat's other views are reset on
        // the next bind.
        super.onViewRecycled(holder)
        holder.containerView.findViewById<GJEffectAvatarView>(effectHeadFrame)?.stopEffect()
    }


    class SeatViewHolder(override val containerView: View) : BaseExtensionsItemBinder.ViewHolder(containerView) {

        /**
         * Reading this before bindSeat has run throws UninitializedPropertyAccessException.
         */
        lateinit var item: WheatInfoBean

        /**
         * There is one callback per holder, and it is passed to every loadAnimation call for
         * ivInteract, so each finished animation hands control back here.
         */
        val hostAnimationCallback:Animatable2Compat.AnimationCallback = object :  Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable?) {
                super.onAnimationStart(drawable)
            }

            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)

                //麦位上有人且还有互动表情时继续播放下一个
                if(item.uid.isNotEmpty() && item.interacts.isNotEmpty()) {
                    var interactItem = item.interacts.removeAt(0)
                    ImageLoader.getInstance().loadAnimation(
                        containerView.findViewById<ImageView>(ivInteract),
                        interactItem.giftUrl,
                        1,
                        this
                    )
                }else{
                    item.isSelect = false
                    containerView.findViewById<ImageView>(ivInteract).visibility = View.GONE
                }
            }
        }
    }
}
