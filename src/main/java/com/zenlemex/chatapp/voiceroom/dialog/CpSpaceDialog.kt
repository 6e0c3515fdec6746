/*
 * Shows a bottom dialog with the CP space of the user whose uid is kept in the arguments. The root
 * stays hidden until the activity-scoped view model publishes cpInfo; then both avatars, the days
 * and intimacy text, and the level and wiring icons are filled. Three tab buttons swap child
 * fragments into flCp and restyle so only the chosen tab looks selected. initView opens the space
 * tab, then calls loadCpInfo with dismiss() as its callback.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormedex.calridex.common.click
import com.gj.basemodule.base.BaseBottomDialogFragment
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.FragmentUtils
import com.gj.basemodule.utils.SpanUtils
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceInfo
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils

class CpSpaceDialog() : BaseBottomDialogFragment() {

    /** The user is kept in the arguments, so that a dialog rebuilt by the system loads the same. */
    constructor(uid: String?) : this() {
        arguments = Bundle().apply { putString("uid", uid) }
    }

    /**
     * Read from the arguments on each access, so it is null when the dialog was built with the
     * no-argument constructor.
     */
    val uid: String? get() = arguments?.getString("uid")

    /**
     * Scoped to the activity, so cpInfo is shared with other users of the same activity and
     * outlives this dialog; lazy, so it must first be touched after attach.
     */
    private val viewModel: CpSpaceVM by lazy {
        ViewModelProvider(requireActivity()).get(CpSpaceVM::class.java)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_cp_space
    }

    override fun initView() {
        // Hidden until the first cpInfo emission so the unfilled layout never shows.
        requireView().findViewById<ConstraintLayout>(ViewIds.id.root).visibility = View.GONE
        // LiveData hands an already held value to a new observer, so info loaded earlier in the
        // same activity fills the views at once.
        viewModel.cpInfo.observe(this, Observer<CpSpaceInfo> {
            requireView().findViewById<ConstraintLayout>(ViewIds.id.root).visibility = View.VISIBLE

            ImageLoader.getInstance().loadImage(
                    requireView().findViewById<CornerImageView>(ViewIds.id.ivHeadLeft).context,
                    requireView().findViewById<CornerImageView>(ViewIds.id.ivHeadLeft),
                    it.leftUser.headPic
            )
            ImageLoader.getInstance().loadImage(
                    requireView().findViewById<CornerImageView>(ViewIds.id.ivHeadRight).context,
                    requireView().findViewById<CornerImageView>(ViewIds.id.ivHeadRight),
                    it.rightUser.headPic
            )
            // Two lines: the days part via SpanUtils at size 13, the intimacy part plain;
            // togetherDays 5 and intimacy 120 give "一起5天\n120亲密值".
            requireView().findViewById<TextView>(ViewIds.id.tvIntimacy).text =
                    SpannableStringBuilder(SpanUtils.createSpan("一起${it.togetherDays}天", size = 13))
                            .append("\n")
                            .append("${it.intimacy}亲密值")
            ImageLoader.getInstance().loadImage(
                    requireView().findViewById<ImageView>(ViewIds.id.ivCpLevel).context,
                    requireView().findViewById<ImageView>(ViewIds.id.ivCpLevel),
                    it.levelIcon
            )
            ImageLoader.getInstance().loadImage(
                    requireView().findViewById<ImageView>(ViewIds.id.ivCpWiring).context,
                    requireView().findViewById<ImageView>(ViewIds.id.ivCpWiring),
                    it.wiringIcon
            )
        })


        requireView().findViewById<TextView>(ViewIds.id.tvCpSpace).click(listener = {
            switchFragment(0)
        })
        requireView().findViewById<TextView>(ViewIds.id.tvCpTask).click(listener = {
            // Only the two members of the CP may see today's tasks
            if (UserInfoConfig.getInstance().id != viewModel.cpInfo.value?.leftUser?.uid
                    && UserInfoConfig.getInstance().id != viewModel.cpInfo.value?.rightUser?.uid) {
                UiUtils.showToast("无法查看Ta人的今日CP任务")
                return@click
            }
            switchFragment(1)
        })
        requireView().findViewById<TextView>(ViewIds.id.tvCpDiary).click(listener = {
            switchFragment(2)
        })
        // Called before loading, so the space tab and its styling are in place while the request
        // runs.
        switchFragment(0)
        viewModel.loadCpInfo(uid) {
            dismiss()
        }
    }

    /**
     * Selected means the icon_cpkj_nor background, 14sp and white text; unselected uses
     * icon_cpkj_pre, 13sp and the ccffffff color.
     */
    private fun switchButtonStyle(view: TextView, isSelect: Boolean) {
        if (isSelect) {
            view.setBackgroundResource(R.drawable.icon_cpkj_nor)
            view.setTextSize(14f)
            view.setTextColor(UiUtils.getColor(R.color.white))
        } else {
            view.setBackgroundResource(R.drawable.icon_cpkj_pre)
            view.setTextSize(13f)
            view.setTextColor(UiUtils.getColor(R.color.a_bg_color_ccffffff))
        }
    }

    private fun switchFragment(index: Int) {
        switchButtonStyle(requireView().findViewById<TextView>(ViewIds.id.tvCpSpace), index == 0)
        switchButtonStyle(requireView().findViewById<TextView>(ViewIds.id.tvCpTask), index == 1)
        switchButtonStyle(requireView().findViewById<TextView>(ViewIds.id.tvCpDiary), index == 2)
        // Any index outside 0..2 shows the space fragment, while all three buttons stay styled
        // unselected.
        val fragment = when (index) {
            0 -> spaceFragment
            1 -> taskFragment
            2 -> diaryFragment
            else -> spaceFragment
        }

        // The previous fragment is handed over for the swap; on the first call it is null.
        FragmentUtils.switchFragment(childFragmentManager, fragment, currentFragment, R.id.flCp)
        currentFragment = fragment
    }

    /**
     * Set only after the swap, so it always names the fragment now in flCp.
     */
    private var currentFragment: Fragment? = null

    /**
     * Lazy, so each tab fragment is built once and reused across switches.
     */
    private val spaceFragment: CpSpaceFragment by lazy {
        CpSpaceFragment()
    }

    private val taskFragment: CpSpaceTaskFragment by lazy {
        CpSpaceTaskFragment()
    }

    private val diaryFragment: CpSpaceDiaryFragment by lazy {
        // Only the diary tab receives the uid through its constructor.
        CpSpaceDiaryFragment(uid)
    }
}
