/*
 * Every click here calls the shared view model, and the two LiveData observers redraw the switch
 * and the avatar row from its answers. The HeartRecommendEvent handler and the user-list observer
 * are linked through the recommending flag. That link makes the observer post NextEventMessage
 * once for each event, and only after the list has been drawn.
 */
package com.zenlemex.chatapp.friends.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.NextEventMessage
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.event.HeartRecommendEvent
import com.zenlemex.chatapp.friends.model.HomeTopViewModel
import kotlinx.android.synthetic.main.fragment_home_top.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UiUtils

/**
 * The top of the friends tab, on the tab's [HomeTopViewModel]: the users recommended to greet
 * (greeted through the tab's presenter), video speed dating, and the switches of auto pickup and
 * of video recommendation.
 * The users are asked for as the main screen's start-up queue reaches its heart recommendation;
 * once they show, the queue moves on (a failed request moves it on in the view model).
 */
class HomeTopFragment : BaseKotlinFragment() {

    /**
     * The view model is keyed on the parent fragment, so any sibling fragment asking the same
     * parent for HomeTopViewModel gets this same instance; requireParentFragment throws if the
     * fragment has no parent.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireParentFragment(), ViewModelProvider.NewInstanceFactory())[HomeTopViewModel::class.java]
    }

    /**
     * Set only by onEvent and cleared by the first list update after it, so each
     * HeartRecommendEvent moves the queue on once.
     */
    private var recommending = false

    override fun getLayoutRes() = R.layout.fragment_home_top

    override fun initWidgets() {
        // Both switches start from the stored config; after that, the auto pickup switch also
        // follows isAutoGreetOpened.
        cbAutoPickup.isChecked = UserInfoConfig.getInstance().autoPickupSwitch
        cbVideoRecommend.isChecked = UserInfoConfig.getInstance().autoCallStatus
    }

    override fun setEventsListeners() {
        tvVideoMatch.setOnClickListener {
            // Repeated taps that isFastClick reports are dropped, so they send no second request.
            if (UiUtils.isFastClick()) return@setOnClickListener
            viewModel.checkCouldBeStartVideo()
        }
        tvPickup.setOnClickListener {
            if (UiUtils.isFastClick()) return@setOnClickListener
            // Takes the uids of the users now shown; if the list has no value yet, orEmpty gives
            // an empty array. The cast throws if the parent is not a FriendsFragmentBase, and a
            // null presenter skips the pickup.
            val ids = viewModel.recommendUserList.value.orEmpty().map { it.uid }.toTypedArray()
            (requireParentFragment() as FriendsFragmentBase).mPresenter?.pickup(ids)
        }
        // A CheckBox toggles itself before its click listener runs, so isChecked here is the new
        // state the user chose.
        cbAutoPickup.setOnClickListener { viewModel.openOrCloseAutoPickup(cbAutoPickup.isChecked) }
        cbVideoRecommend.setOnClickListener { viewModel.switchVideoRecommend(cbVideoRecommend.isChecked) }
        // The view model's answer can set the switch back, e.g. when the server refuses the
        // change.
        viewModel.isAutoGreetOpened.observe(viewLifecycleOwner, Observer { cbAutoPickup.isChecked = it })
        viewModel.recommendUserList.observe(viewLifecycleOwner, Observer { users ->
            llRecommendUsers.removeAllViews()
            // The pickup button shows only while there is someone to greet.
            tvPickup.visibility = if (users.isEmpty()) View.GONE else View.VISIBLE
            for (user in users) {
                val avatar = ImageView(context)
                llRecommendUsers.addView(avatar, LinearLayout.LayoutParams(UiUtils.dp2px(40), UiUtils.dp2px(40)))
                ImageLoader.getInstance().loadImageWithDefault(requireContext(), avatar, user.headPic,
                    R.drawable.bg_head_default, R.drawable.bg_head_default)
            }
            // Clearing the flag first means a later redraw, such as when a new view observes the
            // kept value again, does not post a second NextEventMessage.
            if (recommending) {
                recommending = false
                EventBus.getDefault().post(NextEventMessage())
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registration is paired with unregistering in onDestroyView, so events reach the fragment
        // only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * MAIN delivery keeps the flag and the view-model call on the main thread, where the observer
     * also runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HeartRecommendEvent) {
        recommending = true
        viewModel.getRecommendUser()
    }
}
