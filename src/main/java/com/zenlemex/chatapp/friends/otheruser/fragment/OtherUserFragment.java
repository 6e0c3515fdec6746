/*
 * Shows another user's profile page: a collapsing header, a pager of child-fragment tabs, and a
 * bottom bar for following, chatting, calling and greeting. The base fragment hooks find the views
 * and read the arguments. initWidgets posts loadContent, which finds or creates the child
 * fragments, sets viewReady and asks the presenter to load. The presenter answers through the
 * OtherUserContract.IView callbacks (refreshUserInfo, updateProfile, updateGifts, showTabs,
 * stopRefresh), which read its user bean and push it into the header, profile, dynamic and
 * relation-wall children. App-bar scrolling drives toolbar tinting and video pausing, and
 * EventBus, RxBus and GreetBus subscriptions keep follow state, title, ban banner and greetings in
 * step.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.common.ClickUtils;
import com.lormedex.calridex.event.FollowStateEvent;
import com.lormedex.calridex.event.RemarkChangedEvent;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.model.HomeTabEntity;
import com.gj.basemodule.model.OnStopVideoEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.utils.StringUtils;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.dialog.CallDialog;
import com.gj.rong.event.OnRefreshUserStatusEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.adapter.OtherInfoTabLayoutPagerAdapter;
import com.zenlemex.chatapp.chat.GreetBus;
import com.zenlemex.chatapp.chat.GreetEvent;
import com.zenlemex.chatapp.dynamic.fragment.UserDynamicFragment;
import com.zenlemex.chatapp.friends.PickupResultHandler;
import com.zenlemex.chatapp.friends.PickupUtils;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.otheruser.OtherUserViewMolde;
import com.zenlemex.chatapp.friends.otheruser.contract.OtherUserContract;
import com.zenlemex.chatapp.friends.otheruser.presenter.OtherUserPresenter;
import com.zenlemex.chatapp.mine.RelationWallFragment;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.widgets.CustomSwipeRefreshLayout;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yidui.jiaoyouba.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.UiUtils;

public class OtherUserFragment extends OtherUserBaseFragment
        implements View.OnClickListener, OtherUserContract.IView {

    /**
     * Obtained from the activity's ViewModelProvider, so fragments of the same activity asking for
     * OtherUserViewMolde get this same instance; here it is used only to send the prompt copy from
     * the guide card.
     */
    private OtherUserViewMolde viewModel;
    /**
     * Parallel to tabs: page i of the pager is fragments.get(i) and its label is tabs.get(i). Both
     * lists are filled only by setupTabs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * An empty list means the tabs have not been built yet, which is what showTabs checks before
     * calling setupTabs.
     */
    private List<HomeTabEntity> tabs = new ArrayList<>();
    /**
     * Passed to the header's bindUser so it can tell a pull-to-refresh reload from the first load.
     */
    private boolean refreshRequested = false;
    /**
     * True from loadContent until onDestroyView. refreshUserInfo and showTabs return early while
     * it is false, so presenter answers that arrive before the children are looked up, or after
     * the view is gone, are dropped.
     */
    private boolean viewReady = false;

    /**
     * Declared in the layout and only looked up through the child fragment manager, so it can be
     * null if the layout has no such fragment.
     */
    private OtherUserHeaderFragment headerFragment;
    /**
     * The profile, dynamic and relation-wall children are created lazily and kept on this fragment
     * object. A null relationWallFragment means that tab is absent.
     */
    private OthersProfileFragment profileFragment;
    private UserDynamicFragment dynamicFragment;
    private RelationWallFragment relationWallFragment;

    private ViewPager viewPager;
    private IndicatorViewPager indicatorPager;
    private FixedIndicatorView tabIndicator;
    private OtherInfoTabLayoutPagerAdapter pagerAdapter;

    ImageView backIcon;
    ImageView moreIcon;
    TextView titleView;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    private TextView pickupText;
    private TextView chatText;
    private TextView bottomText;
    private TextView cityDistanceText;
    private TextView tellTitleText;
    private TextView tellTipsText;
    private ConstraintLayout tellLayout;
    private LinearLayout bottomLayout;

    AppBarLayout appBarLayout;
    CustomSwipeRefreshLayout swipeRefresh;
    TextView followText;
    RelativeLayout followGroup;
    RelativeLayout chatGroup;

    private View userStatusParent;
    private TextView userStatusText;

    /**
     * Last collapse ratio applied to the toolbar. Starting at -1 makes the first offset callback
     * differ by at least 1 from any ratio in 0..1, so the first callback always repaints.
     */
    private float lastOffset = -1;

    private String userId;  // 他人的user ID
    /**
     * A value of 1 switches the analytics event names in the greet, call and chat paths to the
     * "GuessYouLike" variants.
     */
    private int userType;

    /**
     * Passed to PickupUtils.handleGreet for each greet event received in setupPickup.
     */
    private PickupResultHandler messageHandler;  // 消息处理器
    private OtherUserContract.IPresenter presenter;

    private View toastIcon;
    private View pickupView;
    private View callIcon;


    /**
     * Packs the user id and type into the arguments bundle that initMembers and loadChildFragments
     * read back under the same keys.
     */
    public static OtherUserFragment newInstance(String userId, int userType) {
        OtherUserFragment fragment = new OtherUserFragment();
        Bundle args = new Bundle();
        args.putString("USER_ID", userId);
        args.putInt("type", userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initMembers() {
        // Missing arguments fall back to an empty id and type 0. getArguments() itself must be
        // non-null, so the fragment is expected to come from newInstance.
        userId = getArguments().getString("USER_ID", "");
        userType = getArguments().getInt("type", 0);
        // All user data for this page is loaded and held by this presenter, which calls back into
        // this fragment's IView methods.
        presenter = new OtherUserPresenter(this, userId);

        // The cast requires the host activity to be a BaseMFragmentActivity; any other host throws
        // ClassCastException here.
        messageHandler = new PickupResultHandler<Object>((BaseMFragmentActivity) getActivity()) {
            @Override
            public void onPickupResult(@NotNull String[] targetUserIds, @NotNull List<PickupResult.MessageBean> messages, long taskId) {
                super.onPickupResult(targetUserIds, messages, taskId);
            }
        };

        viewModel = new ViewModelProvider(requireActivity()).get(OtherUserViewMolde.class);
    }

    @Override
    protected void initWidgets() {
        // setEventsListeners, initData and the IView callbacks all dereference these fields, so
        // they depend on these lookups having run first.
        appBarLayout = mRootView.findViewById(R.id.appBar);
        toolbar = mRootView.findViewById(R.id.toolbar);
        backIcon = mRootView.findViewById(R.id.ivBack);
        moreIcon = mRootView.findViewById(R.id.iv_more);
        titleView = mRootView.findViewById(R.id.tvTitle);
        collapsingToolbar = mRootView.findViewById(R.id.collapsingToolbarLayout);
        swipeRefresh = mRootView.findViewById(R.id.swipe_refresh);
        followText = mRootView.findViewById(R.id.tv_follow1);
        followGroup = mRootView.findViewById(R.id.group_follow1);
        chatGroup = mRootView.findViewById(R.id.group_chat1);
        toastIcon = mRootView.findViewById(R.id.ivToast);
        pickupView = mRootView.findViewById(R.id.vPickup);
        callIcon = mRootView.findViewById(R.id.ivCall);
        pickupText = mRootView.findViewById(R.id.tvPickup);
        chatText = mRootView.findViewById(R.id.tv2Chat);
        bottomLayout = mRootView.findViewById(R.id.ll_bottom);
        bottomText = mRootView.findViewById(R.id.tv_bottom);
        userStatusParent = mRootView.findViewById(R.id.vUserStatusParent);
        userStatusText = mRootView.findViewById(R.id.vUserStatus);
        tabIndicator = (FixedIndicatorView) mRootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        cityDistanceText = mRootView.findViewById(R.id.tvCityDistance);
        tellLayout = mRootView.findViewById(R.id.clTell);
        tellTipsText = mRootView.findViewById(R.id.tellTips);
        tellTitleText = mRootView.findViewById(R.id.tellTitle);

        // titleBar(toolbar) makes ImmersionBar pad the toolbar below the status bar; the status
        // bar uses dark icons and the navigation bar is white.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .titleBar(toolbar)
                .init();

        // 配置刷新控件
        swipeRefresh.setColorSchemeResources(R.color.a_bg_color_da500e,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Posting to the root view's queue runs loadContent after this setup has returned rather
        // than inside it; loadContent re-checks isAdded because the fragment may be removed before
        // the post runs.
        mRootView.post(this::loadContent);
    }

    private void loadContent() {
        // A fragment that is no longer added has no usable child fragment manager or views, so
        // nothing is set up and the presenter is not asked to load.
        if (!isAdded()) return;

        loadChildFragments();
        setupPickup();

        // The user is asked for once the child fragments exist, so its answer always finds them.
        viewReady = true;
        presenter.loadData();
    }

    private void loadChildFragments() {
        // The header is looked up, not created, and gets the same USER_ID the userId field already
        // holds.
        headerFragment = (OtherUserHeaderFragment) getChildFragmentManager().findFragmentById(R.id.fragmentHeader);
        if (headerFragment != null) {
            String userId = getArguments().getString("USER_ID", "");
            headerFragment.setUserId(userId);
        }
        // The null checks keep instances created earlier on this fragment object, for example when
        // the view is re-created, instead of making fresh copies.
        if (profileFragment == null) {
            profileFragment = OthersProfileFragment.newInstance();
        }
        if (dynamicFragment == null) {
            dynamicFragment = UserDynamicFragment.Companion.newInstance(userId);
        }
        if (relationWallFragment == null) {
            // The relation wall is created only when MFConfig enables the vocal room and the app
            // is not in check mode; otherwise it stays null and setupTabs adds no third tab.
            if (MFConfig.getInstance().enableVocalRoom && !AppConfig.getInstance().isCheckMode()) {
                relationWallFragment = RelationWallFragment.Companion.newInstance(userId);
            }
        }
    }

    private void setupPickup() {
        // 滚动监听
        addAppBarListener();

        pickupText.setText(R.string.pickup);
        // In check mode the greet button is hidden here; refreshUserInfo shows it again only
        // outside check mode.
        if (AppConfig.getInstance().isCheckMode()) {
            pickupView.setVisibility(View.GONE);
        } else {
            pickupView.setVisibility(View.VISIBLE);
        }

        // 注册接收点聊事件
        GreetBus.getInstance().toObservable()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        onGreet((GreetEvent) o);
                    }

                    public void onGreet(GreetEvent greet) {
                        Logger.debug("mmmm", "RxGreet onNext");
                        // The fragment's hashCode is the same value the greet-button click passes
                        // to PickupUtils.pickup, linking these greet events to this page's pickup
                        // requests.
                        PickupUtils.Companion.handleGreet(mActivity, greet, messageHandler, null,
                                OtherUserFragment.this.hashCode());
                    }
                });
    }

    /**
     * Appends to the fragments and tabs fields, so running it twice would duplicate tabs. showTabs
     * runs it only while no tabs have been built.
     */
    private void setupTabs() {
        // 显示默认Tab
        int defaultTab = presenter.getUserBean().defaultTab;

        // Reads the bean twice here, so the presenter must already hold a loaded user bean when
        // tabs are built.
        boolean hasMoment = presenter.getUserBean().hasMoment;

        // 滚动条
        tabIndicator.setScrollBar(new DrawableBar(mActivity, R.drawable.dynamic_bar_selector));
        // Tab的文本颜色
        int normalColor = Color.parseColor("#333333");
        int selectColor = UiUtils.getColor(R.color.a_text_color_999999);
        OnTransitionTextListener colorBar = new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                TextView textView = (TextView) tabItemView.findViewById(R.id.tvText);
                return textView;
            }
        };

        colorBar.setColor(normalColor, selectColor).setSize(19f, 15f);
        tabIndicator.setOnTransitionListener(colorBar);
        // Binds the indicator strip to the view pager; the adapter is attached below once
        // fragments and tabs are filled.
        indicatorPager = new IndicatorViewPager(tabIndicator, viewPager);

        // The profile page is always first with id 1. Ids are 1 profile, 2 moments, 3 relation
        // wall; positions shift when a tab is missing, which is why the default tab is found by
        // id.
        fragments.add(profileFragment);
        tabs.add(new HomeTabEntity("资料", 1));

        if (!AppConfig.getInstance().isCheckMode()) { // 审核不显示动态
            if (hasMoment) {
                fragments.add(dynamicFragment); // 第二个如果没有动态，为关系墙，设置且不是审核模式才显示
                tabs.add(new HomeTabEntity("动态", 2));
            }
        }

        if ( relationWallFragment != null){
            fragments.add(relationWallFragment);
            tabs.add(new HomeTabEntity("关系墙", 3));
        }

        // The strip is 65 dp per tab: three tabs give dp2px(195), two give dp2px(130).
        tabIndicator.getLayoutParams().width = UiUtils.dp2px(tabs.size() * 65);
        tabIndicator.setSplitMethod(0);
        tabIndicator.requestLayout();

        pagerAdapter = new OtherInfoTabLayoutPagerAdapter(mActivity, getChildFragmentManager(), fragments, tabs);
        indicatorPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so with three pages the pager keeps all three
        // fragments alive while swiping.
        indicatorPager.setPageOffscreenLimit(pagerAdapter.getCount());
        // With only the profile tab the strip is hidden, since there is nothing to switch to.
        tabIndicator.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);

        // defaultTab 1 means open on the moments tab (id 2). If hasMoment is false, tabs may be
        // [1, 3]; no id 2 is found, defaultIndex stays -1 and the pager stays on the profile page.
        if (defaultTab == 1) {
            // Tab的ID从1开始
            int defaultIndex = -1;
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getId() == 2) {
                    defaultIndex = i;
                    break;
                }
            }
            if (defaultIndex >= 0) {
                viewPager.setCurrentItem(defaultIndex);
            }
        }
    }

    @Override
    protected void setEventsListeners() {
        // Pull-to-refresh sets refreshRequested and reloads through the presenter; stopRefresh
        // ends the spinner.
        swipeRefresh.setOnRefreshListener(this::refreshData);

        backIcon.setOnClickListener(this);
        followGroup.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        chatGroup.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        pickupView.setOnClickListener(this);
        toastIcon.setOnClickListener(this);
        chatText.setOnClickListener(this);

        // Clicks on the guide card are throttled to one per 600 ms and go to onTellClick.
        ClickUtils.setOnThrottledClickListener(tellLayout, 600L, false, this::onTellClick);

        // Retitles the page from the event's nickname and remark; AutoDispose ends the
        // subscription at ON_DESTROY.
        RxBus.getInstance().toObservable(RemarkChangedEvent.class)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::updateTitle);
    }

    private void refreshData() {
        // Never cleared in this class. After the first pull-to-refresh, the header is always bound
        // with the refresh flag set.
        refreshRequested = true;  // 是刷新行为
        presenter.loadData();
    }

    /**
     * Returns Unit to fit the Kotlin function type ClickUtils expects. Needs a loaded user bean;
     * the card is only made visible by refreshUserInfo after a bean with a non-zero promptCopyType
     * arrives.
     */
    private Unit onTellClick(View view) {
        viewModel.sendPromptCopy(presenter.getUserBean().id, presenter.getUserBean().promptCopyType);
        return null;
    }

    private void updateTitle(RemarkChangedEvent event) throws Exception{
        // Uses the same display-name rule as refreshUserInfo, so a remark change gives the same
        // title a reload would.
        titleView.setText(StringUtils.getDisplayName(event.getNickname(), event.getRemark()));
    }

    @Override
    protected void initData(Bundle extras) {
        // Paired with the unregister in onDestroyView; the @Subscribe methods below receive follow
        // and user-status events only between the two.
        EventBus.getDefault().register(this);

        // On one's own page the bottom action bar gives way to bottomText, which onClick treats
        // like the more icon and so opens profile editing instead of the report sheet.
        if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            // 我自己
            bottomLayout.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
        } else {
            // 他人
            bottomLayout.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header records that a chat was opened; on return the presenter refreshes once and
        // the flag is reset, so a later onStart without a new chat does not refresh again.
        if (headerFragment != null && headerFragment.isChatOpened()){
            presenter.refreshAfterChat();
            headerFragment.setChatOpened(false);
        }
    }

    private void addAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> onAppBarOffset(appBarLayout1, verticalOffset));
    }

    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        // Collapse ratio: 0 when fully expanded, 1 when fully collapsed. For example,
        // verticalOffset -300 with a total scroll range of 600 gives 0.5.
        float ratio = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();

        // Small moves are skipped to save work: with lastOffset 0.35, a ratio of 0.42 differs by
        // 0.07 and is ignored, while 0.46 repaints. A ratio of 0 always repaints so the fully
        // expanded look is restored even from 0.05.
        boolean needUpdate = Math.abs(ratio - lastOffset) > 0.1f || ratio == 0.0f;

        // 偏移量变化超过阈值或回到顶部时才更新
        if (needUpdate) {
            updateToolbarIcons(ratio);
            toolbar.setBackgroundColor(applyAlpha(Color.WHITE, ratio));
            lastOffset = ratio;
        }

        // Past 40 percent collapse, a user with a header video url gets an OnStopVideoEvent on
        // every offset callback beyond that point, and the dynamic tab is told the header video is
        // stopped.
        if (ratio > 0.4 && presenter.getUserBean() != null && !TextUtils.isEmpty(presenter.getUserBean().dvUrl)) {
            EventBus.getDefault().post(new OnStopVideoEvent());
            if (dynamicFragment != null){
                UserDynamicFragment.Companion.setHeaderVideoStopped(true);
            }
        }
        if (profileFragment != null){
            // Runs on every offset callback, outside the 0.1 threshold above.
            profileFragment.updateVideoPlayback();
        }
    }

    /**
     * The back icon's tag caches the current state ("top" or "scrolled"), so icons and text
     * colours are swapped only when crossing between expanded and scrolled, not on every call.
     */
    private void updateToolbarIcons(float ratio) {
        if (ratio == 0) {
            if (backIcon.getTag() == null || !backIcon.getTag().equals("top")) {
                backIcon.setImageResource(R.drawable.btn_me_back_1);
                moreIcon.setImageResource(R.drawable.btn_me_more_1);
                titleView.setTextColor(UiUtils.getColor(R.color.a_text_color_ffffff));
                cityDistanceText.setTextColor(UiUtils.getColor(R.color.a_text_color_ffffff));
                backIcon.setTag("top");
            }
        } else {
            if (backIcon.getTag() == null || !"scrolled".equals(backIcon.getTag())) {
                backIcon.setImageResource(R.drawable.btn_me_back_3);
                moreIcon.setImageResource(R.drawable.btn_me_more_3);
                titleView.setTextColor(UiUtils.getColor(R.color.a_text_color_333333));
                cityDistanceText.setTextColor(UiUtils.getColor(R.color.a_text_color_333333));
                backIcon.setTag("scrolled");
            }
        }
    }

    // 按比例缩放颜色的透明度
    private int applyAlpha(int color, float ratio) {
        // Scales only the alpha: white with ratio 0.5 gives alpha 255 * 0.5 = 127.5, truncated to
        // 127, so the toolbar is about half-opaque white.
        int alpha = (int) (Color.alpha(color) * ratio);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void refreshUserInfo() {
        // An answer arriving before loadContent, or after onDestroyView, is dropped.
        if(!viewReady) return;

        // The bean is dereferenced directly below, so this callback relies on the presenter
        // holding a loaded bean.
        OtherUserBean bean = presenter.getUserBean();
        if (headerFragment != null){
            headerFragment.bindUser(bean, refreshRequested);
        }
        if (profileFragment != null){
            profileFragment.bindUser(bean);
        }
        if (dynamicFragment != null ){
            // Marks the dynamic tab's header video as stopped when the user has no header video
            // url.
            UserDynamicFragment.Companion.setHeaderVideoStopped(TextUtils.isEmpty(bean.dvUrl));
        }
        if (relationWallFragment != null){
            relationWallFragment.setLeftUserInfo(bean);
        }

        // 引导页
        if (bean.promptCopyType == 0 || TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            tellLayout.setVisibility(View.GONE);
        } else {
            tellLayout.setVisibility(View.VISIBLE);
            tellTitleText.setText(
                    bean.promptCopyType == 1 ? R.string.know_more_about : R.string.know_more_about1
            );
            tellTipsText.setText(
                    bean.promptCopyType == 1 ? R.string.let_me_know_by_clicking_here : R.string.let_me_know_by_clicking_here1
            );
        }

        // 城市/距离
        String city = bean.city;
        // hideLocation 1 hides the line even when a city is present.
        if (bean.hideLocation == 1) {
            // 不显示城市距离
            cityDistanceText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(city)) {
            cityDistanceText.setVisibility(View.VISIBLE);
            cityDistanceText.setText(city);
        } else {
            cityDistanceText.setVisibility(View.GONE);
        }

        // 昵称/备注
        titleView.setText(StringUtils.getDisplayName(bean.nickname, bean.remark));

        // 封号拉黑状态
        switch (bean.userStatus) {
            case 2:
                userStatusText.setText("该账号已禁言");
                userStatusParent.setVisibility(View.VISIBLE);
                break;
            case 3:
                userStatusText.setText("该账号已封号");
                userStatusParent.setVisibility(View.VISIBLE);
                break;
            case 5:
                userStatusText.setText("该账号已拉黑");
                userStatusParent.setVisibility(View.VISIBLE);
                break;
            default:
                userStatusParent.setVisibility(View.GONE);
                break;
        }

        // 关注
        if (bean.isAttention) {
            setFollowed();
        } else {
            setUnfollowed();
        }

        // Java binds && tighter than ||, so the call icon appears when voice auth and price are
        // both set, or video auth and price are both set, and only outside check mode. This branch
        // only shows it; the vrSign branch below can hide it again.
        if ((!TextUtils.isEmpty(presenter.getUserBean().voiceAuth) && !TextUtils.isEmpty(presenter.getUserBean().voicePrice)
                || !TextUtils.isEmpty(presenter.getUserBean().videoAuth) && !TextUtils.isEmpty(presenter.getUserBean().videoPrice))
                && !AppConfig.getInstance().isCheckMode()) {
            callIcon.setVisibility(View.VISIBLE);
        }
        // 点击toast提示
        boolean showTip = AnalyticsConfig.getInstance().shouldShowCallTip() && !AppConfig.getInstance().isCheckMode();
        // If either this user or the current user has vrSign, the chat group, greet, call and tip
        // views are hidden and the plain chat text is shown instead. Both chat views lead to the
        // same requestChat call in onClick.
        if (!bean.vrSign && !UserInfoConfig.getInstance().vrSign) {
            chatGroup.setVisibility(View.VISIBLE);
            if (!AppConfig.getInstance().isCheckMode()) {
                callIcon.setVisibility(View.VISIBLE);
                pickupView.setVisibility(View.VISIBLE);
            }
            toastIcon.setVisibility(showTip ? View.VISIBLE : View.GONE);
            chatText.setVisibility(View.GONE);
        } else {
            chatGroup.setVisibility(View.GONE);
            pickupView.setVisibility(View.GONE);
            callIcon.setVisibility(View.GONE);
            toastIcon.setVisibility(View.GONE);
            chatText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateGifts() {
        List<MyGiftModel> gifts = presenter.getGifts();
        if (profileFragment != null){
            // Gifts go only to the profile tab; the header and other tabs are not touched.
            profileFragment.bindGifts(gifts);
        }
    }

    @Override
    public void updateProfile() {
        List<String> icons = presenter.getIcons();
        if (profileFragment != null){
            profileFragment.bindDynamicAndRanks(icons, presenter.getRanks());
        }
        if (relationWallFragment != null){
            relationWallFragment.setData(presenter.getCharmAndWealth());
        }
        headerFragment.showAngel(presenter.getAngel());
        headerFragment.showCharmAndWealth(presenter.getCharmAndWealth());
        headerFragment.setVideos(presenter.getVideos());

        // The family card is bound only outside check mode and only when the presenter has family
        // data.
        if (!AppConfig.getInstance().isCheckMode()) {     //非审核
            FamilyCreateResponse familyCreateResponse = presenter.getFamily();
            if (familyCreateResponse != null && profileFragment != null) {
                profileFragment.bindFamily(familyCreateResponse);
            }
        }
    }

    @Override
    public void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showTabs() {
        // Tabs are built once, after the child fragments exist.
        if (viewReady && tabs.isEmpty()) {
            setupTabs();
        }
    }

    @Override
    public void showMessage(int resid) {
        UiUtils.showToast(resid);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every control except back first requires a logged-in user; otherwise the login prompt is
        // shown and the click does nothing else.
        if (id != R.id.ivBack && !AnalyticsConfig.getInstance().loggedIn) {
            LoginHelper.needLogin(getActivity());
        } else if (id == R.id.ivBack) {
            mActivity.finish();
        } else if (id == R.id.group_follow1) {
            // Passes the current followed state, which setFollowed and setUnfollowed keep on
            // followText, so the presenter knows which way to toggle.
            presenter.toggleFollow(followText.isSelected());
        } else if (id == R.id.group_chat1 || id == R.id.tv2Chat) {
            // Goes through presenter.requestChat; onChatRequest is the IView callback that then
            // opens the conversation.
            toggleBlock(false);
        } else if (id == R.id.iv_more || id == R.id.tv_bottom) {
            // The same two views open profile editing on one's own page and the report sheet on
            // anyone else's.
            if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
                EditUserInfoActivity.start(mActivity);
            } else {
                showReportSheet();
            }
        } else if (id == R.id.vPickup) {  // 点聊
            OperationHelper.build().onEvent(
                    userType == 1 ? "ClickGuessYouLike_PersonalHomepage_SayHiButton" : "ClickPersonalHomepage_SayHelloButton"
            );
            // Greets just this user, tagged with this fragment's hashCode as in setupPickup.
            PickupUtils.Companion.pickup(new String[]{userId}, hashCode());
        } else if (id == R.id.ivCall) {         // 通话
            // The call icon and the tip both hide the tip and record it as shown before opening
            // the call dialog.
            toastIcon.setVisibility(View.GONE);
            AnalyticsConfig.getInstance().setCallTipShown();
            onCall();
        } else if (id == R.id.ivToast) {        // 点击Toast
            toastIcon.setVisibility(View.GONE);
            AnalyticsConfig.getInstance().setCallTipShown();
            showCallDialog();
        }
    }

    @Override
    public void setUnfollowed() {
        followGroup.setSelected(false);
        followText.setSelected(false);
        followText.setText(R.string.focus);
    }

    @Override
    public void setFollowed() {
        followGroup.setSelected(true);
        followText.setSelected(true);
        followText.setText(R.string.focused);
    }

    private void onCall() {
        showCallDialog();
    }

    private void toggleBlock(boolean dialog) {
        presenter.requestChat(dialog);
    }

    @Override
    public void onChatRequest(boolean isSvip) {
        // Opens nothing when the bean is missing or has no head picture.
        if (presenter.getUserBean() == null) return;
        if (TextUtils.isEmpty(presenter.getUserBean().headPic)) return;
        openChat(isSvip);
    }

    private void showCallDialog() {
        // A second tap within 1000 ms is ignored, as is a call the version check in CallDialog
        // rejects.
        if (UiUtils.isFastDoubleClick(1000L)) return;
        if (presenter.getUserBean() == null) return;
        if (userType == 1) {
            OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_CallButton");
        }

        boolean limit = CallDialog.Companion.isVersionLimited(presenter.getUserBean().sex, presenter.getUserBean().toVersion);
        if (limit) return;

        // The dialog gets the user's video and voice auth, price and bean values to offer both
        // call types.
        CallDialog dialog = new CallDialog(mActivity, presenter.getUserBean().id);
        dialog.setVideoInfo(
                presenter.getUserBean().videoAuth,
                presenter.getUserBean().videoPrice,
                presenter.getUserBean().videoBean
        );
        dialog.setVoiceInfo(
                presenter.getUserBean().voiceAuth,
                presenter.getUserBean().voicePrice,
                presenter.getUserBean().voiceBean
        );
        dialog.showDialog();
    }

    @Override
    public void openSocialPay() {
        UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.URL_SOCIAL_PAY));
    }

    @Override
    public boolean isActive() {
        // Lets the presenter ask whether this fragment is still attached.
        return isAdded();
    }

    private void openChat(boolean isSvip) {
        // Falls back to beautyId when the bean has no id, so the conversation opens with whichever
        // id is present.
        String user_id = presenter.getUserBean().id;
        if (TextUtils.isEmpty(user_id)) {
            user_id = presenter.getUserBean().beautyId;
        }
        if (userType == 1) {
            OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_ChatButton");
        }
        // 打开会话页
        RongConversationActivity.start(mActivity, user_id, presenter.getUserBean().nickname, presenter.getUserBean().headPic, isSvip, false, 2, "1");
    }

    /**
     * The block item's label is chosen from presenter.isBlocked when the sheet opens, so it reads
     * "unblock" for an already blocked user. Nothing opens before the bean loads.
     */
    private void showReportSheet() {
        if (presenter.getUserBean() != null) {
            // 举报和拉黑
            new ActionSheetDialog(mActivity)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(R.string.report), ActionSheetDialog.SheetItemColor.BLACK, this::onReport)
                    .addSheetItem(
                            getString(presenter.isBlocked() ? R.string.un_block : R.string.block),
                            ActionSheetDialog.SheetItemColor.BLACK, this::onBlock
                    )
                    .show();
        }
    }

    /**
     * The sheet passes the item index, which neither handler uses.
     */
    private void onReport(int witch) {
        presenter.report();
    }

    private void onBlock(int witch) {
        presenter.toggleBlacklist();
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowStateEvent event) {
        String id = event.getUserId();
        // Follow changes made elsewhere are applied only when they concern the user shown on this
        // page.
        if (TextUtils.equals(userId, id)) {
            if (event.isFollowed()) {
                setFollowed();
            } else {
                setUnfollowed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnRefreshUserStatusEvent event) {
        updateBanStatus(event.isBlock());
    }

    // 更新封号/拉黑状态
    private void updateBanStatus(boolean isBlock) {
        if (presenter.getUserBean() != null) {
            if (presenter.getUserBean().userStatus != 3) {
                if (isBlock) {
                    userStatusText.setText("该账号已拉黑");
                    userStatusParent.setVisibility(View.VISIBLE);
                } else if (presenter.getUserBean().userStatus == 2) {
                    userStatusText.setText("该账号已禁言");
                    userStatusParent.setVisibility(View.VISIBLE);
                } else {
                    userStatusParent.setVisibility(View.GONE);
                }
            } else {
                if (presenter.getUserBean().userStatus == 3) {
                    userStatusText.setText("该账号已封号");
                    userStatusParent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down so presenter answers that arrive from here on are
        // ignored by refreshUserInfo and showTabs.
        viewReady = false;
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_other_user_info;
    }
}
