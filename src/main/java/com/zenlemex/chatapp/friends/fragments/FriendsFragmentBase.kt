/*
 * Hosts the friends home screen: a top fragment, a pager of tabs built from the business tab list
 * in MFConfig, and toolbar buttons for rank, filter, task center, live start and treasure users.
 * FriendsPresenter is created in initMembers, and its callbacks arrive through the IFriendsView
 * methods here. setupTabs fills internalFragmentList and titles together, so index i in either
 * list matches pager page i. The page listener, tab hooks and EventBus handlers all read these
 * lists and currentPosition. The fragment registers on EventBus in onCreate and unregisters in
 * onDestroy, and config, filter and guess-like events rebuild or refresh the tabs.
 */
package com.zenlemex.chatapp.friends.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.lormedex.calridex.ui.dialog.DialogHelper
import com.orhanobut.logger.Logger
import com.lormedex.calridex.event.HiddenChangedEvent
import com.lormedex.calridex.event.RewardEnvelopeEvent
import com.gj.basemodule.base.BaseFragment
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseLazyFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.config.AnalyticsConfig
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.GrayFrameLayout
import com.gj.basemodule.utils.FragmentHelper
import com.gj.basemodule.utils.StorageUtils
import com.gj.rong.event.InsertCompleteEvent
import com.google.android.material.appbar.AppBarLayout
import com.zenlemex.chatapp.activity.ChatWelcomeActivity
import com.zenlemex.chatapp.activity.FriendFilterActivity
import com.zenlemex.chatapp.activity.GoddessAndRichRankActivity
import com.zenlemex.chatapp.activity.TreasureUsersActivity
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.activity.YouMayAlsoLikeActivity
import com.zenlemex.chatapp.event.RequestLocationEvent
import com.zenlemex.chatapp.event.OnFilterChangeEvent
import com.zenlemex.chatapp.event.OnFilterResetEvent
import com.zenlemex.chatapp.event.OnGuessLikeSwitchEvents
import com.zenlemex.chatapp.fragments.TipsFragment
import com.zenlemex.chatapp.friends.FriendsContract
import com.zenlemex.chatapp.friends.FriendsPagerAdapter
import com.zenlemex.chatapp.friends.FriendsPresenter
import com.zenlemex.chatapp.friends.model.FriendsViewModel
import com.zenlemex.chatapp.friends.model.HomeTopViewModel
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.friends.model.RecommendUserBean
import com.zenlemex.chatapp.live.LiveLauncher
import com.zenlemex.chatapp.live.fragment.HomeHotFragment
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity
import com.zenlemex.chatapp.model.FriendGiftModel
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent
import com.zenlemex.chatapp.model.RewardShowBean
import com.zenlemex.chatapp.repository.FriendInfoConfig
import com.zenlemex.chatapp.utils.MatchHelper
import com.zenlemex.chatapp.voiceroom.VoiceRoomListFragment
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.zenlemex.login.LoginHelper
import com.zenlemex.login.dp
import com.zenlemex.login.model.MFConfig
import com.opensource.svgaplayer.SVGAParser
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_friends_base.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.keyboard.util.ScreenUtils
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.UiUtils

open class FriendsFragmentBase : BaseKotlinFragment(), FriendsContract.IFriendsView {

    var mPresenter: FriendsContract.IFriendPresenter? = null

    override fun setPresenter(t: FriendsContract.IFriendPresenter?) {
        this.mPresenter = t
    }

    override fun initMembers() { //必填,初始化变量
        // The presenter is not stored here; mPresenter is filled only if FriendsPresenter passes
        // itself to setPresenter.
        FriendsPresenter(this)
        // svgaParser and rechargeHelper are lateinit, so they must be set here before the recharge
        // callbacks run, or reading them throws UninitializedPropertyAccessException.
        svgaParser = SVGAParser(mActivity)
        rechargeHelper = RechargeHelper()
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    /**
     * Request code passed to VideoSpeedDatingActivity.start and compared in onActivityResult.
     */
    val VIDEOSPEED = 100
    /**
     * Request code for YouMayAlsoLikeActivity; a RESULT_OK reply with this code hides the
     * guess-you-like entrance.
     */
    var GUESSYOULIKECLOSED = 101
    /**
     * Both view models are created on first access with NewInstanceFactory, scoped to this
     * fragment, and the same instance is returned afterwards for the fragment's lifetime.
     */
    private val homeTopViewModelDelegate by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[HomeTopViewModel::class.java]
    }


    private val friendsViewModelDelegate by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[FriendsViewModel::class.java]
    }

    private val mFriendsViewModel: FriendsViewModel
        get() = friendsViewModelDelegate

    private val mHomeTopViewModel: HomeTopViewModel
        get() = homeTopViewModelDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated from saved state; instead of
        // restoring, the app restarts at ChatWelcomeActivity with NEW_TASK|CLEAR_TASK, which
        // clears the current task. EventBus registration happens only on a fresh creation, so a
        // recreated instance receives none of the events below.
        if (savedInstanceState != null) {
            val intent = Intent(requireContext(), ChatWelcomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            LogUtils.info(TAG, "重新打开启动页")
        } else {
            // The isRegistered check is needed because EventBus throws if the same subscriber
            // registers twice.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        }
    }


    @SuppressLint("AutoDispose")
    override fun initWidgets() { //必填,初始化界面
        if (AppConfig.getInstance().blackBg)
            mRootView.findViewById<GrayFrameLayout>(R.id.layoutGray).setGray()

        // Check mode hides the filter, group task and rank buttons; outside it, only a female user
        // with live enabled gets the start-live button.
        if (AppConfig.getInstance().isCheckMode()) {
            ivFilterType.visibility = View.GONE
            ivGroupTask.visibility = View.GONE
            ivRank.visibility = View.GONE
        } else if (UserInfoConfig.getInstance().isFemale() && StorageUtils.isLiveEnabled()) {
            ivStartLive.visibility = View.VISIBLE
        }

        // 顶部资源
        homeTopFragment = HomeTopFragment()
        // homeTopFragment is set just above, so the !! cannot fail here; the tab hooks later reach
        // it through the nullable field.
        FragmentHelper.add(childFragmentManager, homeTopFragment!!, vHomeTopFragment.id)

        if (!AppConfig.getInstance().isCheckMode()) {
            // Outside check mode, rank follows the hideRank flag and group task is shown only to
            // users who are not female.
            ivRank.visibility =
                if (MFConfig.getInstance().hideRank) View.GONE else View.VISIBLE
            ivGroupTask.visibility =
                if (UserInfoConfig.getInstance().isFemale()) View.GONE else View.VISIBLE
        }

        //指示器
        val indicator = DrawableBar(context, R.drawable.dynamic_bar_selector)
        // Selected tab text is #7166F9 at size 19 and unselected text is a_text_color_999999 at
        // size 15; TabTextProvider tells the listener which TextView to restyle in each tab item.
        val transitionListener =
            TabTextProvider().setColor(Color.parseColor("#7166F9"), UiUtils.getColor(R.color.a_text_color_999999))
                .setSize(19f, 15f)
        tab_layout.setScrollBar(indicator)
        tab_layout.setOnTransitionListener(transitionListener)
        tab_layout.setSplitMethod(1)
        tab_layout.requestLayout()

        // indicatorViewPager must exist before setupTabs, which dereferences it with !!.
        indicatorViewPager = IndicatorViewPager(tab_layout, viewpager)
        setupTabs()

        // 筛选
        ivFilterType.setSelected(FriendInfoConfig.getInstance().hasFilter())

        FragmentHelper.add(childFragmentManager, TipsFragment.newInstance(false), flTips2.id)

        // Each value from canMatch opens video speed dating with request code VIDEOSPEED, and the
        // value itself is ignored. Observing with the fragment as owner means delivery happens
        // only while the fragment is started.
        mHomeTopViewModel.canMatch.observe(this, Observer {
            VideoSpeedDatingActivity.start(getMActivity(), "", VIDEOSPEED)
        })

        mHomeTopViewModel.disMatch.observe(this, Observer { status ->
            MatchHelper.handleDisMatch(status, mActivity)
        })
    }


    /**
     * The strip width comes from the full businessTabs count, counted before any tab is skipped.
     * For example, 5 tabs for a female user give 250dp.
     */
    private fun setupTabs() {
        val lp = tab_layout.layoutParams
        if (UserInfoConfig.getInstance().isFemale()) {
            lp.width = 50.dp * MFConfig.getInstance().businessTabs.size
            tab_layout.setPadding(UiUtils.dp2px(10), 0, 0, 0)

        } else {
            lp.width = 62.dp * MFConfig.getInstance().businessTabs.size
        }

        // Clearing both lists lets this run again on LoadMFConfigSuccessEvent, with a fresh
        // adapter replacing the old one below.
        internalFragmentList.clear()
        titles.clear()
        for (i in MFConfig.getInstance().businessTabs.withIndex()) {
            val model = i.value
            // Tab id 8 is dropped in check mode or when vocal rooms are disabled, so later indexes
            // shift down by one.
            if (model.id == 8 && (AppConfig.getInstance().isCheckMode() || !MFConfig.getInstance().enableVocalRoom)) {
                continue
            }
            // The default tab's index is the list size before it is added, so skipped tabs are
            // already excluded. If no tab matches defaultTab, currentPosition keeps its previous
            // value, which starts at 0.
            if (i.value.id == MFConfig.getInstance().defaultTab) {
                currentPosition = internalFragmentList.size
            }
            // Page type is chosen by tab id. Id 1 with showVideoInList gives
            // FriendRecommendFragment, 8 gives the voice room list, and 7 gives HomeHotFragment
            // with the tab description. Any other id, including 1 without video, gives
            // FriendInternalFragment.
            val internalFragment: BaseLazyFragment = if (model.id == 1 && AppConfig.getInstance().showVideoInList) {
                FriendRecommendFragment(model.id)
            } else if (model.id == 8) {
                VoiceRoomListFragment.newInstance(2)
            } else if (model.id == 7) {
                HomeHotFragment().apply {
                    setDesc(model.desc)
                }
            } else {
                FriendInternalFragment(model.id)
            }
            internalFragmentList.add(internalFragment)
            titles.add(model.name)
        }
        indicatorViewPager!!.adapter = FriendsPagerAdapter(mActivity, childFragmentManager, internalFragmentList)
        indicatorViewPager!!.setPageOffscreenLimit(4)
        //如果进入前没有登录，直接进入活跃页
        if (!AnalyticsConfig.getInstance().loggedIn) {
            currentPosition = titles.indexOf("活跃")
        }
        // The jump to the start page is not animated.
        indicatorViewPager?.setCurrentItem(currentPosition, false)
    }


    override fun setEventsListeners() {  //必填,初始化控件的监听事件

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // A logged-out user may stay only on "活跃". Any other page snaps back to
            // currentPosition with animation, the login prompt opens, and the method returns
            // before currentPosition changes. The snap-back fires this callback again for the
            // allowed page, which then takes the normal path.
            override fun onPageSelected(position: Int) {

                if (!AnalyticsConfig.getInstance().loggedIn) {
                    if ("活跃" != titles[position]) {
                        indicatorViewPager?.setCurrentItem(currentPosition, true)
                        LoginHelper.needLogin(mActivity)
                        return
                    }
                }

                // Selecting "附近" posts RequestLocationEvent before the page is activated.
                if ("附近" == titles[position]) {
                    EventBus.getDefault().post(RequestLocationEvent())
                }
                currentPosition = position
                val size: Int = internalFragmentList.size
                // Only the selected page is refreshed, when it is a FriendInternalFragment or
                // HomeHotFragment, and then gets onTabClick. Every other page gets onTabUnselect.
                for (i in 0 until size) {
                    val friendInternalFragment = internalFragmentList[i]
                    if (position == i) {
                        when (friendInternalFragment) {
                            is FriendInternalFragment -> {
                                friendInternalFragment.refresh()
                            }
                            is HomeHotFragment -> {
                                friendInternalFragment.refresh()
                            }
                        }
                        friendInternalFragment.onTabClick()
                    } else {
                        friendInternalFragment.onTabUnselect()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // When a swipe starts settling, playback in FriendInternalFragment pages is
                // stopped. Any exception is caught so the page change still completes.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    try {
                        stopChildPlay()
                    } catch (e: Exception) {
                    }
                }
            }
        })

        // Each button first drops fast repeat clicks through isFastClick; rank also stops when
        // needLogin reports that login is required.
        ivRank.setOnClickListener {
            if (UiUtils.isFastClick()) return@setOnClickListener
            if (LoginHelper.needLogin(mActivity)) {
                return@setOnClickListener
            } else {
                GoddessAndRichRankActivity.start(mActivity)
            }
        }

        ivFilterType.setOnClickListener {
            if (UiUtils.isFastClick()) return@setOnClickListener
            // The filter screen launch is passed as the callback to LoginHelper.judgeAutoLogin,
            // not started directly.
            LoginHelper.judgeAutoLogin(mActivity) {
                FriendFilterActivity.start(mActivity)
            }
        }
        ivGroupTask.setOnClickListener {
            if (UiUtils.isFastClick()) return@setOnClickListener
            if (LoginHelper.needLogin(mActivity)) return@setOnClickListener

            // The task center page URL is built from GET_TASK_CENTER_URL by
            // WebConstants.getFullWebMDomain.
            UrlActivity.UrlLauncher.launch(
                mActivity,
                WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL),
                false
            )
        }

        rlLikeEntrance.setOnClickListener {
            if (UiUtils.isFastClick()) return@setOnClickListener
            // The screen is started for a result so that onActivityResult can hide the entrance
            // when it closes with RESULT_OK; the click is also logged as an analytics event.
            startActivityForResult(Intent(context, YouMayAlsoLikeActivity::class.java), GUESSYOULIKECLOSED)
            OperationHelper.build().onEvent("ClickGuessYouLikeButton")
        }

        mFriendsViewModel.youMayAlsoLikeList.observe(this, Observer {
            // An empty list is ignored, so the entrance keeps its current state. A non-empty list
            // fills the entrance, shows rlLike and starts the rotation.
            if (it.isEmpty()) return@Observer
            rlLikeEntrance.setList(it)
            rlLike.visibility = View.VISIBLE
            rlLikeEntrance.startRotate()
        })

        ivStartLive.setOnClickListener {
            if (UiUtils.isFastClick()) return@setOnClickListener
            LiveLauncher.start(activity)
        }

        ivTreasureUsers.setOnClickListener {
            if (UiUtils.isFastClick()) return@setOnClickListener
            TreasureUsersActivity.start(mActivity)
        }
        // The toolbar is sized to the status bar height, and that height is also used in the fade
        // thresholds below.
        val statusHeight = ScreenUtils.getStatusBarHeight(mActivity)
        //设置高度
        toolbar.layoutParams.height = statusHeight
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

            val totalScrollRange = appBarLayout!!.totalScrollRange
            val absCurrentVerticalOffset = Math.abs(verticalOffset)

            val topDis = ScreenUtils.dp2px(mActivity, 230f)

            // The toolbar becomes opaque within statusHeight+20 px of full collapse and clear at
            // or below 230dp; in between, alpha stays unchanged. Example: totalScrollRange 900 and
            // statusHeight 60 give a threshold of 820, so an offset of 850 sets alpha 1. At
            // density 3, topDis is 690, so an offset of 700 changes nothing.
            if (absCurrentVerticalOffset >= totalScrollRange - statusHeight - 20) {
                toolbar.setAlpha(1.toFloat())
            } else if (absCurrentVerticalOffset <= topDis) {
                toolbar.setAlpha(0.toFloat())
            }
        })

    }

    override fun initData(bundle: Bundle?) { //必填,初始化数据
        // Opening data only logs the DisplaySocialTab analytics event.
        OperationHelper.build().onEvent("DisplaySocialTab")

    }


    /**
     * Counts the messages handled by the latest pickupSuccess call; checkMessageCountNotify
     * compares it with the list size.
     */
    var messageSize = 0

    /**
     * The counter is reset, then each message increments it and schedules a check 50 ms later on
     * the root view, passing the full list size. An empty list schedules nothing and posts no
     * event.
     */
    override fun pickupSuccess(ids: Array<String>, message: List<PickupResult.MessageBean>, totalCoin: Long) {
        messageSize = 0
        for (bean in message) {
            messageSize++
            mRootView.postDelayed({ checkMessageCountNotify(message.size) }, 50)
        }
    }

    /**
     * InsertCompleteEvent is posted once the counter has reached the given size.
     */
    private fun checkMessageCountNotify(size: Int) {
        if (messageSize >= size) {
            EventBus.getDefault().post(InsertCompleteEvent())
        }
    }

    override fun getRecommendUserSuccess(user: List<RecommendUserBean>) {
    }

    private lateinit var rechargeHelper: RechargeHelper
    /**
     * The recharge dialogs open only when the host context is a BaseMFragmentActivity; otherwise
     * the call does nothing.
     */
    override fun showFirstRechargeDialog(img: String) {
        if (context is BaseMFragmentActivity) {
            rechargeHelper.showFirstRecharge(context as BaseMFragmentActivity, img)
        }
    }

    override fun goToRechargeTask(url: String) {
        if (context is BaseMFragmentActivity) {
            rechargeHelper.showRecharge(context as BaseMFragmentActivity)
        }
    }

    override fun getLastGiftSuccess(gift: FriendGiftModel) {
    }


    /**
     * The presenter's message is shown in the no-avatar dialog together with the fixed
     * "editInpersonalPage" argument.
     */
    override fun noAvatar(msg: String) {
        DialogHelper.showNoAvatarDialog(context, msg, "editInpersonalPage")
    }

    override fun auditAvatar() {
        DialogHelper.showAuditAvatarDialog(context, UiUtils.getString(R.string.audit_avatar_before_operate))
    }

    override fun showRealPersonAuthDialog() {
        DialogHelper.showRealPersonAuthDialog(context)
    }

    /**
     * The error code is not shown; only the message is toasted.
     */
    override fun loadError(code: Int, message: String?) {
        UiUtils.showToast(message)
    }

    /**
     * The id is wrapped as taskIds in a RewardShowBean and handed on through EventBus instead of
     * being shown here.
     */
    override fun showRedEnvelope(id: String) {
        val bean = RewardShowBean()
        bean.taskIds = id
        EventBus.getDefault().post(RewardEnvelopeEvent(bean, true))
    }

    override fun showVoiceAndRealPeopleDialog() {
        // Check mode shows only the voice auth dialog instead of the combined voice and
        // real-person one.
        if (AppConfig.getInstance().isCheckMode()) {
            DialogHelper.showVoiceAuthDialog(mActivity)
        } else {
            DialogHelper.showVoiceAndRealPeopleDialog(mActivity)
        }
    }

    override fun switchAutoPickupSuccess(isOpen: Boolean) {
    }

    /**
     * Precondition: the fragment is attached to a BaseMFragmentActivity; otherwise the cast
     * throws.
     */
    override fun getMActivity(): BaseMFragmentActivity {
        return activity as BaseMFragmentActivity
    }

    private var homeTopFragment: HomeTopFragment? = null


    private var indicatorViewPager: IndicatorViewPager? = null

    /**
     * titles[i] always names internalFragmentList[i], because setupTabs adds to both lists in the
     * same step.
     */
    private val internalFragmentList: ArrayList<BaseFragment> = ArrayList()
    /**
     * The last accepted page index; logged-out users are sent back to it, and the tab-list rebuild
     * uses it as the start page.
     */
    private var currentPosition = 0
    private val titles: ArrayList<String> = ArrayList()

    private lateinit var svgaParser: SVGAParser

    /**
     * Each tab item layout must contain R.id.tv_text, because that view is the one recoloured and
     * resized on transitions.
     */
    private class TabTextProvider : OnTransitionTextListener() {
        override fun getTextView(tabItemView: View, position: Int): TextView {
            return tabItemView.findViewById(R.id.tv_text)
        }
    }

    // 停止子页面的播放
    private fun stopChildPlay() {
        // Only FriendInternalFragment pages are told to stop playback; other page types are left
        // as they are.
        for (s in internalFragmentList) {
            if (s is FriendInternalFragment) {
                s.stopPlay()
            }
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * After the config loads, rank visibility is recomputed and the tabs are rebuilt. Common-hobby
     * avatars are requested for logged-in users outside check mode who have not seen them yet. The
     * treasure button is only ever shown here, never hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//加载陪聊配置成功后刷星view
    fun onMainEvent(event: LoadMFConfigSuccessEvent) {
        ivRank.visibility =
            if (AppConfig.getInstance().isCheckMode() || MFConfig.getInstance().hideRank) View.GONE else View.VISIBLE
        setupTabs()
        if (!AppConfig.getInstance().isCheckMode() && AnalyticsConfig.getInstance().loggedIn && MFConfig.getInstance().showCommonHobbies) {
            if (!AnalyticsConfig.getInstance().hasShownCommonHobbies()) {
                mFriendsViewModel.getCommonHobbiesAvatar()
            }
        }
        if (UserInfoConfig.getInstance().isFemale() && MFConfig.getInstance().showTreasureUser && !AppConfig.getInstance().isCheckMode()) {
            ivTreasureUsers.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnFilterChangeEvent) {
        ivFilterType.setSelected(FriendInfoConfig.getInstance().hasFilter())
        // The bounds check covers a pager that is not yet set up (null) and an index outside a
        // rebuilt list. Only the current page is refreshed after a filter change.
        val currentItem = indicatorViewPager?.currentItem
        val size: Int = internalFragmentList.size
        if (currentItem != null && currentItem >= 0 && currentItem < size) {
            val friendInternalFragment = internalFragmentList[currentItem]
            when (friendInternalFragment) {
                is FriendInternalFragment -> {
                    friendInternalFragment.refresh()
                }
                is HomeHotFragment -> {
                    friendInternalFragment.refresh()
                }
            }
        }
    }


    /**
     * The reset jumps to "活跃" without animation. The return leaves onMainEvent from inside the
     * inline forEachIndexed; if no tab has that title, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnFilterResetEvent) {
        titles.forEachIndexed { index, it ->
            if ("活跃" == it) {
                currentPosition = index
                indicatorViewPager?.setCurrentItem(currentPosition, false)
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnGuessLikeSwitchEvents) {
        // Closed hides the entrance. If the entrance has no list yet, the same common-hobbies
        // request as on config load is made, and the youMayAlsoLikeList observer shows it once
        // data arrives. Otherwise the existing list is shown again.
        if (event.isClosed()) {
            rlLike.visibility = View.GONE
        } else if (rlLikeEntrance.list.isEmpty()) {
            if (!AppConfig.getInstance().isCheckMode() && AnalyticsConfig.getInstance().loggedIn) {
                if (MFConfig.getInstance().showCommonHobbies) {
                    if (!AnalyticsConfig.getInstance().hasShownCommonHobbies()) {
                        mFriendsViewModel.getCommonHobbiesAvatar()
                    }
                }
            }
        } else {
            rlLike.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VIDEOSPEED) {

        } else if (requestCode == GUESSYOULIKECLOSED && resultCode == Activity.RESULT_OK) {
            rlLike.visibility = View.GONE
        }
    }

    override fun onTabSelected() {
        Logger.i("onTabSelect")
        // Nothing is forwarded until the pager exists. The size check skips the current page while
        // the tab list is still empty, but the top fragment is still notified.
        indicatorViewPager?.let {
            if (internalFragmentList.size > it.currentItem) {
                internalFragmentList[it.currentItem].onTabClick()
            }
            homeTopFragment?.onTabClick()
        }

    }

    override fun onTabUnselect() {
        Logger.i("onTabUnselect")
        super.onTabUnselect()
        // Unselecting forwards to the current page and the top fragment, then stops playback in
        // every FriendInternalFragment page.
        indicatorViewPager?.let {
            if (internalFragmentList.size > it.currentItem) {
                internalFragmentList[it.currentItem].onTabUnselect()
            }
            homeTopFragment?.onTabUnselect()
        }
        stopChildPlay()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The hidden state is rebroadcast as HiddenChangedEvent for other subscribers.
        EventBus.getDefault().post(HiddenChangedEvent(hidden))
    }

    override fun getLayoutRes(): Int { //必填,初始化布局
        return R.layout.fragment_friends_base
    }
}
