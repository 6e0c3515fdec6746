/*
 * Renders a user-profile card message as one RecyclerView row for a MultiType adapter. Creating a
 * row inflates the card layout into a Holder, and binding hands the message to Holder.bind.
 * Holder.bind unwraps the message content, fills four info rows (verification, signature,
 * age/city/job, photos) from its CustomUserInfoExtra, and hides the whole row when all four rows
 * end up GONE. The extra stored by bind is shared with the click handler, which opens the other
 * user's profile; clicks do nothing until a bind has stored an extra.
 */
package com.gj.rong.itembinder

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.rong.message.CustomUserInfoExtra
import com.gj.rong.message.CustomUserInfoMessage
import com.gj.rong.utils.MessageUtils
import com.zenlemex.switchutil.SwitchUtil
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_rong_user_info_message.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.UiUtils

/**
 * Items are typed as Any because the message is unwrapped through MessageUtils.getContent at bind
 * time rather than by the adapter.
 */
class UserInfoMessageItemBinder :
    ItemViewBinder<Any, UserInfoMessageItemBinder.Holder>() {

    override fun onBindViewHolder(holder: Holder, item: Any) {
        bindHolder(holder, item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): Holder {
        return createHolder(inflater, parent)
    }

    protected open fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): Holder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return Holder(inflater.inflate(R.layout.item_rong_user_info_message, parent, false))
    }

    protected fun bindHolder(holder: Holder, message: Any) {
        holder.bind(message)
    }

    class Holder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Set on each bind whose message carries an extra, so a recycled holder keeps the last
         * bound user until rebound; clickEvent reads it.
         */
        private lateinit var userInfoExtra: CustomUserInfoExtra
        @SuppressLint("SetTextI18n")
        fun bind(message: Any) {
            // Content that is not a CustomUserInfoMessage leaves the views untouched, including
            // their visibility from any earlier bind.
            val content = MessageUtils.getContent(message)
            (content as? CustomUserInfoMessage)?.let { msg ->
                msg.extra?.let { info ->
                    userInfoExtra = info

                    // Drawables pair with rows by index: the first icon goes to vItem1, the fourth
                    // to vItem4.
                    listOf(
                        R.drawable.icon_chat_idcard_rz,
                        R.drawable.icon_chat_idcard_address,
                        R.drawable.icon_chat_idcard_about,
                        R.drawable.icon_chat_idcard_picture
                    ).forEachIndexed { index, id ->
                        listOf(vItem1, vItem2, vItem3, vItem4)[index].let { textView ->
                            val drawable = ResourcesCompat.getDrawable(
                                UiUtils.getResources(),
                                id,
                                null
                            )
                            // setCompoundDrawables draws a drawable only within bounds already set
                            // on it, so they are set here to its minimum size.
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            textView.setCompoundDrawables(drawable, null, null, null)
                        }
                    }

                    Log.d("TAG", "bind: ------userInfoExtra.isAuth-------" + userInfoExtra.isAuth)

                    vAuthStatus.visibility = if (userInfoExtra.isAuth) View.VISIBLE else View.GONE

                    ivRealName.visibility = if (userInfoExtra.realNameStatus == 1) View.VISIBLE
                    else View.GONE// 是否实名认证

                    ivPhone.visibility = if (userInfoExtra.isPhoneAuth) View.VISIBLE else View.GONE// 是否绑定手机号
                    // The verification row shows if at least one of phone binding, real-name
                    // status 1 or isAuth holds, matching the badges set just above.
                    vItem1.visibility = if (userInfoExtra.isPhoneAuth || userInfoExtra.realNameStatus == 1 || userInfoExtra.isAuth) View.VISIBLE else View.GONE

                    // signatureType 1 hides the signature row even when signature text exists.
                    if (userInfoExtra.signatureType == 1) {
                        vItem2.visibility = View.GONE
                    } else {
                        // 签名
                        with(userInfoExtra.signature) {
                            if (isNullOrEmpty()) {
                                vItem2.visibility = View.GONE
                            } else {
                                vItem2.visibility = View.VISIBLE
                                vItem2.text = this
                            }
                        }
                    }

                    //年龄、城市、职业
                    mutableListOf<String>().apply {
                        if (!userInfoExtra.age.isNullOrEmpty()) {
                            add("${userInfoExtra.age}岁")
                        }
                        if (!userInfoExtra.city.isNullOrEmpty()) {
                            add(userInfoExtra.city.toString())
                        }
                        if (!userInfoExtra.job.isNullOrEmpty()) {
                            add(userInfoExtra.job!!)
                        }
                        vItem3.apply {
                            if (isEmpty()) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                                // Joins the parts with " | " between them; for age "25", city
                                // "Hangzhou" and no job the text is "25岁 | Hangzhou".
                                text = indices.joinToString("") {
                                    if (it > 0) " | " + get(it) else get(it)
                                }
                            }
                        }
                    }

                    // Role types other than 1 and 2 leave the background as it was.
                    when (userInfoExtra.roleType) {
                        1 -> {
                            containerView.setBackgroundResource(R.drawable.shape_radius_13dp_white)
                            ivChatWith.visibility = View.GONE
                        }
                        2 -> {
                            containerView.setBackgroundResource(R.drawable.shape_radius_13dp_white)
                        }
                    }

                    val isVoiceRoom = userInfoExtra.isVoiceRoom
                    ivChatWith.setImageResource(
                        if (isVoiceRoom) R.drawable.icon_yyzb_3 else R.drawable.icon_home_talk_2
                    )
                    // Visibility is set after the icon is chosen, so the icon matches isVoiceRoom
                    // even when SwitchUtil hides it.
                    ivChatWith.visibility = if (SwitchUtil.isVocalModerator(
                            isVoiceRoom,
                            userInfoExtra.roleType
                        )
                    )
                        View.VISIBLE
                    else
                        View.GONE

                    // 照片
                    mutableListOf<String>().apply list@{
                        val photos = userInfoExtra.photos!!
                        // Up to four photos are kept as they are; with more, indices 0 through 4
                        // are copied, giving five.
                        if (photos.size <= 4) {
                            addAll(photos)
                        } else {
                            (0..4).forEach {
                                add(photos[it])
                            }
                        }
                        if (this.isEmpty()) {
                            vItem4.visibility = View.GONE
                            vInfoRecyclerView.visibility = View.GONE
                        } else {
                            vItem4.visibility = View.VISIBLE
                            vInfoRecyclerView.visibility = View.VISIBLE
                            // A new adapter is built on each bind so the photo list always matches
                            // the current user; photo taps run the same clickEvent as the card.
                            vInfoRecyclerView.adapter = MultiTypeAdapter().apply {
                                register(String::class.java, OtherUserInfoImgBinder(clickEvent))
                                items = this@list
                            }
                        }
                    }
                }

                // The row is hidden only when all four info rows are GONE, so an extra with no
                // auth, signature, details or photos leaves no empty card.
                if (!mutableListOf(vItem1, vItem2, vItem3, vItem4).all { it.visibility == View.GONE }) {
                    itemView.visibility = View.VISIBLE
                } else {
                    itemView.visibility = View.GONE
                }
            }
        }


        private fun handleOtherInfo(
            info: String?,
            formatRes: Int? = null,
            color: String? = null
        ): String? {
            var text = info
            if (!text.isNullOrEmpty()) {
                val colorStr = color?.let {
                    UiUtils.getColorCode(it) ?: it
                }
                //如果有颜色处理
                if (colorStr != null) {
                    text = String.format(
                        UiUtils.getString(R.string.user_info_location_color_wrap),
                        colorStr,
                        text
                    )
                }

                text?.let {
                    if (formatRes != null) {
                        text = String.format(UiUtils.getString(formatRes), it)
                    }
                }
            } else {
                text = null
            }
            return text
        }

        /**
         * Only navigates once bind has stored an extra; before that, a tap would otherwise read an
         * uninitialized lateinit and throw.
         */
        private val clickEvent = {
            if (this@Holder::userInfoExtra.isInitialized) {
                ARouter.getInstance()
                    .build("/chat/OtherInfoActivity")
                    .withString("USER_ID", userInfoExtra.userId)
                    .navigation()
            }

        }

        /**
         * Property initializers and init blocks run in source order, so clickEvent is already
         * assigned when this listener is registered.
         */
        init {
            containerView.setOnClickListener {
                clickEvent()
            }
        }
    }
}
