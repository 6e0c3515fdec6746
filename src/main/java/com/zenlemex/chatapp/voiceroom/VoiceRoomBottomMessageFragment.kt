/*
 * Shows a message list as a bottom panel that slides up over the voice room and slides back down
 * when its background is tapped. initWidgets sizes the panel and attaches the MessageFragment.
 * open() builds one ObjectAnimator on first use and replays it, and close() runs that same
 * animator backwards. The isReverse flag is shared with the animator listener, so only a closing
 * run hides the root view. open() reads the height set in initWidgets, so initWidgets must run
 * first.
 */
package com.zenlemex.chatapp.voiceroom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lormedex.calridex.fragments.MessageFragment
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.utils.FragmentUtils
import com.gj.rong.activity.RongBottomConversationActivity
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.OnConversationItemClickListener
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_voice_room_bottom_message.*
import tv.zenlemex.core.util.UiUtils

class VoiceRoomBottomMessageFragment : BaseKotlinFragment() {

    private var animator: ObjectAnimator? = null
    // Set while the panel is closing, so the end of the animation hides it
    private var isReverse = false
    private val voiceRoomViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceRoomViewModel::class.java)
    }
    private val messageFragment by lazy {
        MessageFragment(object : OnConversationItemClickListener {
            override fun onItemClick(rongModel: RongModel) {
                RongBottomConversationActivity.start(mActivity, rongModel.userInfo)
            }

        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_voice_room_bottom_message
    }

    override fun initWidgets() {
        super.initWidgets()
        // The panel takes two thirds of the screen height, so a 1920 px screen gives 1280 px;
        // open() also uses this height as the starting slide offset.
        frameLayout.layoutParams.height = UiUtils.getScreenHeight(context) * 2 / 3
        FragmentUtils.addFragment(childFragmentManager, messageFragment, R.id.frameLayout)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
    }

    override fun setEventsListeners() {
        super.setEventsListeners()
        // A tap on the root view that no child view consumes closes the panel.
        UiUtils.setOnClickListener(rootView, object : View.OnClickListener {
            override fun onClick(v: View?) {
                close()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops any running slide, and clearing the field makes the next open() build a
        // new animator for the new views.
        animator?.cancel()
        animator = null
    }

    fun open() {
        messageFragment.onTabClick()
        rootView.visibility = View.VISIBLE
        isReverse = false
        // The animator is built once, so its start offset stays the height read on the first open.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(
                rootView,
                View.TRANSLATION_Y,
                frameLayout.layoutParams.height.toFloat(),
                0f
            )
            animator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This listener runs after opening as well, and the flag keeps the panel
                    // visible in that case.
                    if (isReverse) {
                        rootView.visibility = View.GONE
                    }

                }

                override fun onAnimationCancel(animation: Animator) {
                    if (isReverse) {
                        rootView.visibility = View.GONE
                    }
                }
            })
        }
        animator?.start()
    }

    fun close() {
        isReverse = true
        // If open() has never run, the animator is null and the panel stays as it is.
        animator?.reverse()
    }

    fun isShow(): Boolean {
        // This stays true during the closing slide, until the animation ends and hides the view.
        return rootView.visibility == View.VISIBLE
    }

}
