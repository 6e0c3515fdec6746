/*
 * Shows a voice-room user's profile card as a bottom dialog. newInstance puts the user bean into
 * the fragment arguments, and onCreate reads it back. onViewCreated then binds the bean to the
 * inflated views, and onStart positions and sizes the window. If no bean arrives, the layout is
 * shown with no data bound.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.voiceroom.VoiceRoomViewModel
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.dialog_self_info.*
import tv.zenlemex.core.util.UiUtils

class VRSelfInfoDialog : DialogFragment() {

    companion object {
        const val TAG = "VRSelfInfoDialog"
        const val EXTRA = "extra"

        @JvmStatic
        fun newInstance(userInfo: VRUserBean): VRSelfInfoDialog {
            return VRSelfInfoDialog()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(EXTRA, userInfo)
                    }
                }
        }
    }

    /**
     * This is scoped to the hosting activity, so it is the same instance other fragments of that
     * activity get. It is resolved on first access, and requireActivity throws if the fragment is
     * detached at that point.
     */
    private val voiceRoomViewModel: VoiceRoomViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceRoomViewModel::class.java)
    }

    /**
     * Stays null when arguments are absent or lack EXTRA, and in that case onViewCreated binds
     * nothing.
     */
    private var userInfo: VRUserBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogTheme)
        arguments?.let {
            userInfo = it.getParcelable(EXTRA)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_self_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside this block, unqualified bean properties such as uid, headPic and role are read
        // from userInfo.
        userInfo?.apply {
            cpView.setData(this) {
                CpSpaceDialog(uid).show(childFragmentManager, "CpSpaceDialog")
            }
            ImageLoader.getInstance().loadImage(
                context,
                ivAvatar,
                this.headPic
            )
            // The avatar click opens OtherInfoActivity with the logged-in user's id from
            // UserInfoConfig, not the bean's uid.
            UiUtils.setOnClickListener(ivAvatar) {
                OtherInfoActivity.start(context, UserInfoConfig.getInstance().id)
            }
            tvName?.text = this.nickname
            // A null or empty colour falls back to bold text in a fixed colour. Otherwise
            // Color.parseColor is used, which throws IllegalArgumentException for a string it
            // cannot parse.
            if (TextUtils.isEmpty(this.nicknameColor)) {
                tvName.setTypeface(null, Typeface.BOLD)
                tvName.setTextColor(
                    UiUtils.getColor(R.color.a_bg_color_a6ffffff)
                )
            } else {
                tvName.setTypeface(null, Typeface.NORMAL)
                tvName.setTextColor(Color.parseColor(this.nicknameColor))
            }
            tvGender?.also {
                // Only gender 1 picks the male icon and background. Every other value, including
                // 0, gets the female pair.
                val drawableId = if (this.gender == 1)
                    R.drawable.icon_boy_social
                else
                    R.drawable.icon_girl_social
                val bg = if (this.gender == 1)
                    R.drawable.bg_chat_male
                else
                    R.drawable.bg_chat_female
                val genderDrawable = resources.getDrawable(drawableId)
                val backGroundDrawable = resources.getDrawable(bg)
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                // must be set first or the icon has zero size.
                genderDrawable.setBounds(
                    0, 0, genderDrawable.minimumWidth,
                    genderDrawable.minimumHeight
                )
                it.setCompoundDrawables(genderDrawable, null, null, null)
                it.setBackgroundDrawable(backGroundDrawable)
                it.text = this.age.toString()
            }
            tvConstellation?.text = this.constellation
            tvManagement?.also {
                // Role 1 shows the homeowner badge unselected, and role 2 shows the management
                // badge selected. Any other role hides the badge entirely.
                when (this.role) {
                    1 -> {
                        it.isSelected = false
                        it.text = UiUtils.getString(R.string.homeowner)
                        it.visibility = View.VISIBLE
                    }
                    2 -> {
                        it.isSelected = true
                        it.text = UiUtils.getString(R.string.housing_management)
                        it.visibility = View.VISIBLE
                    }
                    else -> {
                        it.visibility = View.GONE
                    }
                }
            }
            // 头像框
            if (AppConfig.getInstance().isCheckMode) {
                // In check mode the frame effect is released instead of being shown.
                effectHeadFrame?.release()
            } else {
                effectHeadFrame?.showEffect(this.headFrame, this.headFrameEffect)
            }
            if (TextUtils.isEmpty(this.honorIcon)) {
                ivHonor?.visibility = View.GONE
            } else {
                ImageLoader.getInstance().loadImage(
                    context,
                    ivHonor,
                    this.honorIcon
                )
                ivHonor?.visibility = View.VISIBLE
            }
            // A null or non-positive wealth level hides the icon. For example, level 3 shows
            // ivLevel loaded from the URL that Utils.getWealthLevelUrl(3) builds.
            if (this.wealthLevel != null && this.wealthLevel > 0) {
                ivLevel?.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(
                    context,
                    ivLevel,
                    Utils.getWealthLevelUrl(this.wealthLevel)
                )
            } else {
                ivLevel?.visibility = View.GONE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window settings are applied here rather than in onCreate, because the dialog and its
        // window exist only after the dialog has been created. Touching outside the dialog cancels
        // it.
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            window?.apply {
                setGravity(Gravity.BOTTOM)
                setDimAmount(0f)
            }
            // Matching the parent width with wrapped height, plus bottom gravity and zero dim,
            // makes the dialog a full-width sheet over an undimmed room.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
