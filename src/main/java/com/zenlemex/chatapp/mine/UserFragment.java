/*
 * Builds the signed-in user's profile screen: a header with avatar, counts, balance, level icons
 * and VIP badge, a grid of menu entries, and tips shown by a child fragment. Display data is read
 * from the UserInfoConfig singleton, while the presenter created in initWidgets requests fresh
 * data and can drive the view through the UserContract.UserView methods such as refreshUserInfo,
 * showRefreshing and hideRefreshing. Requests are throttled by refreshIfStale through
 * lastRefreshTime and are triggered on start, on tab selection, on pull-to-refresh and when
 * launched pages return. EventBus events, a socket notice and the customer-service unread count
 * update badges and header height, and most navigation methods first pass a login check.
 */
package com.zenlemex.chatapp.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.common.service.CustomerService;
import com.lormedex.calridex.event.TipsRefreshEvent;
import com.lormedex.calridex.event.TipsUpdateEvent;
import com.lormedex.calridex.ui.AutoHeightGridView;
import com.lormedex.calridex.user.act.FollowersActivity;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.gj.basemodule.BaseEvents;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.danmu.DanmuHelper;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.message.MessageDialog;
import com.gj.basemodule.utils.FragmentUtils;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.utils.StorageUtils;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.chatapp.activity.FamilySquareActivity;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.activity.WhoLikeMeActivity;
import com.zenlemex.chatapp.event.RewardEvent;
import com.zenlemex.chatapp.fragments.TipsFragment;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.otheruser.activity.FamiliarRankActivity;
import com.zenlemex.chatapp.live.LiveRouter;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.mine.others.FollowingActivity;
import com.zenlemex.chatapp.mine.setting.AutoPickupActivity;
import com.zenlemex.chatapp.mine.setting.ChargeSettingActivity;
import com.zenlemex.chatapp.mine.setting.FeedbackActivity;
import com.zenlemex.chatapp.mine.setting.ReportHistoryFrom1Activity;
import com.zenlemex.chatapp.mine.setting.SenseBeautySettingsActivity;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;
import com.zenlemex.chatapp.model.ChatMainViewModel;
import com.zenlemex.chatapp.model.CommonNoticeResult;
import com.zenlemex.chatapp.model.RewardResultBean;
import com.zenlemex.chatapp.model.UserMenuBean;
import com.zenlemex.chatpay.common.ui.RechargeHelper;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.activitys.PhoneBindActivity;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yidui.jiaoyouba.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.message.MessageCallback;
import tv.zenlemex.core.message.SocketMessage;
import tv.zenlemex.core.message.SocketMessageManager;
import tv.zenlemex.core.util.UiUtils;

/**
 * Implements View.OnClickListener with an empty onClick; every click is instead wired with lambdas
 * in setEventsListeners and in the menu grid's item listener.
 */
public class UserFragment extends BaseMvpFragment implements View.OnClickListener, UserContract.UserView {

    /**
     * Tag for the debug logs written by updateHeaderHeight and updateRemindStatus.
     */
    private String logTag = "UserFragment";

    /**
     * Request codes passed when starting pages for a result; onActivityResult switches on them.
     * REQUEST_FOLLOW_LIST is shared by the follow lists and by every web page opened for a result
     * here, so returning from any of them runs the same throttled refresh.
     */
    private static final int REQUEST_EDIT_PROFILE = 241;
    private static final int REQUEST_FOLLOW_LIST = 256;
    private static final int REQUEST_WHO_LIKE_ME = 257;
    private static final int REQUEST_UNUSED = 513;

    /**
     * Menu item types stored in each UserMenuBean and dispatched by onMenuItemClick; buildMenu
     * adds only a subset, chosen by config, and a type with no case in that switch reaches default
     * and does nothing.
     */
    public static final int ITEM_INVITE_TYPE = 1;
    public static final int ITEM_LEVEL_RANK_TYPE = 2;
    public static final int ITEM_EARNINGS_TYPE = 3;
    public static final int ITEM_GIFT_TYPE = 4;
    public static final int ITEM_PROP_TYPE = 5;
    public static final int ITEM_VEHICLE_TYPE = 6;
    public static final int ITEM_CALL_RECORD_TYPE = 7;
    public static final int ITEM_CALL_SETTINGS_TYPE = 8;
    public static final int ITEM_HELP_TYPE = 9;
    public static final int ITEM_ADVICE_TYPE = 10;
    public static final int ITEM_SETTINGS_TYPE = 11;
    public static final int ITEM_FAMILIAR_RANK_TYPE = 12;
    public static final int ITEM_ANGEL_TYPE = 13;
    public static final int ITEM_SOCIAL_LEVEL_TYPE = 14;
    public static final int ITEM_FAMILY_TYPE = 15; // 家族
    public static final int ITEM_BEAUTY_TYPE = 16; // 美颜
    public static final int ITEM_UNREAD_LM_TYPE    = 17;   // 谁喜欢我的item
    public static final int ITEM_DRESS_UP_TYPE    = 18;   // 个人装扮
    public static final int ITEM_AUTO_PICKUP_TYPE    = 19;   // 自动接听设置
    public static final int ITEM_REPORT_HISTORY_TYPE    = 20;   // 举报历史
    public static final int ITEM_TEEN_MODE_TYPE    = 21;   // 青少年保护模式
    public static final int ITEM_SHARE_INVITE_TYPE    = 22;   // 分享邀请
    public static final int ITEM_LIVE_TYPE   = 23;
    public static final int ITEM_MEDAL_TYPE   = 24;   //勋章

    private UserContract.Presenter presenter;
    /**
     * Wall-clock milliseconds of the last presenter request, compared by refreshIfStale against a
     * 6000 ms window; it is set in initWidgets and after each throttled request.
     */
    private long lastRefreshTime;

    ImageView avatarView;
    TextView followersCountView;
    TextView followingCountView;
    TextView angelNumView;
    TextView genderView;
    TextView userIdView;
    TextView nicknameView;
    TextView balanceView;
    TextView balanceKeLaView;
    private TextView levelView;
    SwipeRefreshLayout swipeRefresh;
    Button copyButton;
    RelativeLayout changeLayout;
    private View withdrawHintView;
    private TextView vipDesView;
    private ImageView vipLogoView;
    private TextView wsInfoView;
    private ImageView arrowView;
    private RelativeLayout topLayout;
    /**
     * Child fragment hosted in flTips; which of its tips are visible decides the heights chosen by
     * updateHeaderHeight, so every refreshTips call here is followed, directly or on the next
     * resume, by a height update.
     */
    private TipsFragment tipsFragment;

    SVGAImageView taskSvgaView;
    SVGAImageView redPacketSvgaView;

    /**
     * The recharge group, the normal header and the visitor stub are switched on and off by
     * initWidgets according to guest, check or normal mode.
     */
    private ViewGroup rechargeGroup;
    private ViewGroup headerLayout;
    private ViewStub visitorTopStub;


    private AutoHeightGridView menuGridView;

    /**
     * No argument bundle is set; everything the screen shows is read later from config singletons.
     */
    public static UserFragment createInstance() {
        UserFragment userFragment = new UserFragment();
        return userFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_new;
    }

    /**
     * Sets a white navigation bar and a transparent status bar so the top layout draws under the
     * status bar.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white).transparentStatusBar()
                .init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initWidgets() {
        // Every lookup reads mRootView, so this method must run after the layout from getLayoutRes
        // has been inflated.
        avatarView = mRootView.findViewById(R.id.iv_avatar);
        followersCountView = mRootView.findViewById(R.id.tv_followers_count);
        followingCountView = mRootView.findViewById(R.id.tv_following_count);
        angelNumView = mRootView.findViewById(R.id.vAngelNum);
        genderView = mRootView.findViewById(R.id.tv_gender);
        userIdView = mRootView.findViewById(R.id.tv_user_id);
        nicknameView = mRootView.findViewById(R.id.tv_nickname);
        balanceView = mRootView.findViewById(R.id.tv_balance);
        swipeRefresh = mRootView.findViewById(R.id.swipe_refresh);
        copyButton = mRootView.findViewById(R.id.btn_copy);

        redPacketSvgaView = mRootView.findViewById(R.id.svgaRedPacket);
        taskSvgaView = mRootView.findViewById(R.id.svgaTask);
        rechargeGroup = mRootView.findViewById(R.id.groupRecharge);
        headerLayout = mRootView.findViewById(R.id.rl_header);
        visitorTopStub = mRootView.findViewById(R.id.vs_visitor_top);

        menuGridView = mRootView.findViewById(R.id.gridViewMenuChat);
        balanceKeLaView = mRootView.findViewById(R.id.tvBalanceKeLa);
        levelView = mRootView.findViewById(R.id.tvLevel);
        changeLayout = mRootView.findViewById(R.id.rlChange);
        withdrawHintView = mRootView.findViewById(R.id.ivCanWithdraw2);
        vipDesView = mRootView.findViewById(R.id.tvVipDes);
        vipLogoView = mRootView.findViewById(R.id.ivVipLogo);
        wsInfoView = mRootView.findViewById(R.id.tvWsInfo);
        arrowView = mRootView.findViewById(R.id.iv_arrow);
        topLayout = mRootView.findViewById(R.id.rlTop);


        // 初始化沉浸式
        initImmersionBar();

        // The first of the four colours is the app's accent; the others are platform colours
        // cycled by the refresh spinner.
        swipeRefresh.setColorSchemeResources(R.color.a_bg_color_da500e, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);


        // Nothing in this class calls setPresenter, so the presenter field must be assigned during
        // this construction for the start() call below to work.
        new UserPresenter(this);
        // Stamping the time before start means the refreshIfStale call in onStart, if it comes
        // within 6 seconds, does not send a second request.
        lastRefreshTime = System.currentTimeMillis();

        // refresh on start
        presenter.start();

        // The same layout params object is edited in all three branches below, but only the normal
        // branch hands it back with setLayoutParams.
        ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();

        //  游客模式
        if (!AnalyticsConfig.getInstance().loggedIn){
            //      充值按钮
            rechargeGroup.setVisibility(View.GONE);

            //      headerLayout.margin
            headerLayoutParams.bottomMargin = 0;

            //      隐藏会员
            vipLogoView.setVisibility(View.GONE);
            vipDesView.setVisibility(View.VISIBLE);

            // In guest mode the normal header is replaced by the visitor stub; making a ViewStub
            // visible inflates its layout into the tree.
            headerLayout.setVisibility(View.GONE);
            visitorTopStub.setVisibility(View.VISIBLE);

            // This lookup comes after the stub has been made visible, which is when the inflated
            // visitor layout joins mRootView.
            mRootView.findViewById(R.id.user_login_text).setOnClickListener(v -> {
                LoginHelper.needLogin(mActivity);
            });
        }else if (AppConfig.getInstance().isCheckMode()) {
            //      充值按钮
            rechargeGroup.setVisibility(View.GONE);

            //      headerLayout.margin
            headerLayoutParams.bottomMargin = 0;

            //      隐藏会员
            vipLogoView.setVisibility(View.GONE);
            // Check mode hides both VIP views and the recharge group but keeps the normal header.
            vipDesView.setVisibility(View.GONE);

            headerLayout.setVisibility(View.VISIBLE);
            visitorTopStub.setVisibility(View.GONE);
        }else{
            //      充值按钮
            rechargeGroup.setVisibility(View.VISIBLE);

            //      headerLayout.margin
            headerLayoutParams.bottomMargin = UiUtils.dpToPx(40);

            //      显示会员
            vipLogoView.setVisibility(View.VISIBLE);
            vipDesView.setVisibility(View.VISIBLE);

            visitorTopStub.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);

            // Only the logged-in normal mode applies the 40 dp bottom margin that leaves room for
            // the recharge group.
            headerLayout.setLayoutParams(headerLayoutParams);
        }

        // Guarded so the tips fragment is added only once; a restored one is taken again.
        if (tipsFragment == null) {
            tipsFragment = (TipsFragment) getChildFragmentManager().findFragmentById(R.id.flTips);
        }
        if (tipsFragment == null) {
            tipsFragment = TipsFragment.Companion.newInstance(true);
            FragmentUtils.addFragment(getChildFragmentManager(), tipsFragment, R.id.flTips);
        }
    }

    /**
     * Tip changes refresh the child fragment first and only then recompute the header height,
     * because the height depends on which tips ended up visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TipsRefreshEvent event) {
        tipsFragment.refreshTips();
        updateHeaderHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TipsUpdateEvent event) {
        tipsFragment.refreshTips();
        updateHeaderHeight();
    }

    /**
     * Requests only a height recomputation; the tips themselves are not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(BaseEvents.HeaderHeightEvent event) {
        updateHeaderHeight();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null drops every pending callback and message of the base class handler, so none
        // of them run after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start asks for a full refresh, which refreshIfStale skips if the last request was
        // within 6 seconds.
        refreshIfStale(false, false);
    }

    public ChatMainViewModel chatMainViewModel;
    @Override
    protected void initMembers() {
        super.initMembers();
        // The ViewModel is scoped to the host activity, so it is shared with other fragments of
        // that activity; onTabSelected uses it to request the service unread count.
        chatMainViewModel = new ViewModelProvider(requireActivity()).get(ChatMainViewModel.class);
    }

    /**
     * 执行下拉刷新请求
     */
    private void requestRefresh() {
        presenter.refresh();
    }

    @Override
    protected void setEventsListeners() {
        // Pull-to-refresh calls presenter.refresh directly, without the 6-second throttle and
        // without updating lastRefreshTime.
        swipeRefresh.setOnRefreshListener(this::requestRefresh);
        mRootView.findViewById(R.id.rlEdit).setOnClickListener(v -> openEditProfile());
        mRootView.findViewById(R.id.ll_followers).setOnClickListener(v -> openFollowers());
        mRootView.findViewById(R.id.ll_following).setOnClickListener(v -> openFollowing());
        mRootView.findViewById(R.id.vAngelParent).setOnClickListener(v -> openAngel());
        mRootView.findViewById(R.id.iv_bind_phone).setOnClickListener(v -> openPhoneBind());
        mRootView.findViewById(R.id.group_close_bind_phone).setOnClickListener(v -> hideBindPhoneTip());
        mRootView.findViewById(R.id.btn_copy).setOnClickListener(v -> copyBeautyId());
        mRootView.findViewById(R.id.group_balance).setOnClickListener(v -> openRecharge());
        //      任务中心
        mRootView.findViewById(R.id.group_task).setOnClickListener(v -> openTaskCenter());

        // The earnings row opens the income web page; its visibility is set below and again in
        // refreshUserInfo.
        mRootView.findViewById(R.id.rlChange).setOnClickListener(v -> {
            openEarnings();
        });
        mRootView.findViewById(R.id.tvVipDes).setOnClickListener(v -> {
            openVipCenter();
        });

        // Building the menu here gives guests a menu too; refreshUserInfo rebuilds it for
        // logged-in users so config-dependent entries follow the current state.
        buildMenu();
        // For logged-in users refreshUserInfo sets this row's visibility again from whether
        // mf_income is empty.
        changeLayout.setVisibility(AppConfig.getInstance().isCheckMode() ? View.GONE : View.VISIBLE);
        observeNotices();

        // 接收[小红点]通知
        SocketMessageManager.getInstance().register(this);
        // Listens for socket notices named mfCommonNotice tied to this fragment; a notice whose
        // data type is 1 sets the persisted dress-up red dot flag, which bindItem reads the next
        // time the grid binds its items.
        SocketMessageManager.getInstance().subscribe(new MessageCallback<CommonNoticeResult>(CommonNoticeResult.class) {
            @Override
            public void onMessage(SocketMessage msg, CommonNoticeResult result) {
                Logger.log("", "------收到到小红点socket-------" + result.toString());
                if (result.data != null) {
                    //  小红点
                    if (result.data.type == 1) {
                        AnalyticsConfig.getInstance().setDressUpRedDot(true);
                    }
                }
            }
        }, "mfCommonNotice", this);
        //  咨询新消息
        CustomerService.getUnreadCountData().observe(this, this::onUnreadChanged);
    }

    private void onUnreadChanged(Integer integer) {
        // Guards a change that arrives before buildMenu has created an adapter.
        if (userMenuAdapter == null) {
            return;
        }
        userMenuAdapter.notifyDataSetChanged();
    }

    private void observeNotices() {
        // AutoDispose ends the subscription at ON_DESTROY; until then each emitted balance is
        // written straight to balanceView.
        RechargeHelper.getBalanceObservable().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::updateBalance);

    }

    private void updateBalance(Long balance) throws Exception {
        // Concatenating with an empty string turns the Long into its decimal text, for example
        // 1200 becomes "1200".
        balanceView.setText("" + balance);
    }

    UserMenuAdapter userMenuAdapter;

    /**
     * Rebuilds the whole item list and a new adapter on each call. In check mode with no invite
     * message the list is, in order, familiar rank, social level, contact service, advice, teen
     * mode and settings; outside check mode family, gift, beauty, call or charge settings, report
     * history, dress-up and medal may be added, each under its own condition.
     */
    private void buildMenu() {
        final List<UserMenuBean> menuItems = new ArrayList<>();

        //  邀请
        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().inviteMsg)) {
            menuItems.add(new UserMenuBean(ITEM_SHARE_INVITE_TYPE, R.drawable.btn_me_yqpy, getResources().getString(R.string.me_invite)));
        }
        if (!AppConfig.getInstance().isCheckMode()) {
            menuItems.add(new UserMenuBean(ITEM_FAMILY_TYPE, R.drawable.btn_me_family, getResources().getString(R.string.user_my_family))); // 我的家族
        }
        menuItems.add(new UserMenuBean(ITEM_FAMILIAR_RANK_TYPE, R.drawable.btn_me_qmb, getResources().getString(R.string.user_familiar_rank)));
        menuItems.add(new UserMenuBean(ITEM_SOCIAL_LEVEL_TYPE, R.drawable.btn_me_lv, getResources().getString(R.string.social_level)));
        // The gift entry is left out when hideGiftConfig contains 1, even outside check mode.
        if (!AppConfig.getInstance().isCheckMode() && !MFConfig.getInstance().hideGiftConfig.contains(1)) {
            menuItems.add(new UserMenuBean(ITEM_GIFT_TYPE, R.drawable.btn_me_gift, getResources().getString(R.string.user_my_gift)));
        }
        if (!AppConfig.getInstance().isCheckMode()) {
            // Beauty settings appear only for a user who is not female and only when the
            // SenseBeauty flag is on.
            if (!UserInfoConfig.getInstance().isFemale() && AppConfig.getInstance().useSenseBeauty) {
                menuItems.add(new UserMenuBean(ITEM_BEAUTY_TYPE, R.drawable.btn_me_meiyan, getResources().getString(R.string.user_beauty_settings)));
            }
            if (!AppConfig.getInstance().isKsChannel) {
                // The same item type opens one settings page, but its icon and label switch to the
                // charge-settings variant when the user is female.
                menuItems.add(new UserMenuBean(ITEM_CALL_SETTINGS_TYPE, UserInfoConfig.getInstance().isFemale() ? R.drawable.icon_me_receipt : R.drawable.btn_me_call_setting, getResources().getString(UserInfoConfig.getInstance().isFemale() ? R.string.charge_settings : R.string.call_settings)));
            }
            //      举报历史
            menuItems.add(new UserMenuBean(ITEM_REPORT_HISTORY_TYPE, R.drawable.btn_me_jb, getResources().getString(R.string.report_history)));
            //      个人装扮
            menuItems.add(new UserMenuBean(ITEM_DRESS_UP_TYPE, R.drawable.btn_me_dressup, getResources().getString(R.string.personal_dress)));
            //      勋章
            if (MFConfig.getInstance().enableVocalRoom) {
                menuItems.add(new UserMenuBean(ITEM_MEDAL_TYPE, R.drawable.btn_me_xz, getResources().getString(R.string.my_medal)));
            }

        }
        if (AppConfig.getInstance().isCheckMode()) {
            menuItems.add(new UserMenuBean(ITEM_HELP_TYPE, R.drawable.btn_me_help, getResources().getString(R.string.contact_cust)));
            menuItems.add(new UserMenuBean(ITEM_ADVICE_TYPE, R.drawable.btn_me_intention, getResources().getString(R.string.advice)));
        } else {
            menuItems.add(new UserMenuBean(ITEM_HELP_TYPE, R.drawable.btn_me_help, getResources().getString(R.string.help_and_feedback)));
        }

        //      青少年保护模式
        menuItems.add(new UserMenuBean(ITEM_TEEN_MODE_TYPE, R.drawable.btn_me_qsn, getResources().getString(R.string.teen_mode)));
        //      设置
        menuItems.add(new UserMenuBean(ITEM_SETTINGS_TYPE, R.drawable.btn_me_setting, getResources().getString(R.string.setting)));

        // The anonymous subclass sets per-item badges on top of the base binding: a capped count
        // for the who-likes-me type, a dot for dress-up from the stored flag, and a dot for help
        // when the service unread count is above zero.
        userMenuAdapter = new UserMenuAdapter(getContext(), menuItems) {
            @Override
            public void bindItem(@NotNull View rootView, int position) {
                super.bindItem(rootView, position);
                TextView vBadge = rootView.findViewById(R.id.vBadge);
                ImageView ivUnread = rootView.findViewById(R.id.ivUnread);
                if (getItemViewType(position) == ITEM_UNREAD_LM_TYPE) {
                    // The badge count comes from the cached lmNum, so it changes only when config
                    // is updated and the grid rebinds.
                    int badgeCount = UserInfoConfig.getInstance().lmNum;
                    setBadgeCount(vBadge, badgeCount);
                } else if (getItemViewType(position) == ITEM_DRESS_UP_TYPE) {
                    //      个人装扮更新
                    setBadgeVisible(ivUnread, AnalyticsConfig.getInstance().hasDressUpRedDot());
                } else if (getItemViewType(position) == ITEM_HELP_TYPE) {
                    //      咨询新消息
                    setBadgeVisible(ivUnread, CustomerService.getUnreadCount() > 0);
                } else {
                    vBadge.setVisibility(View.GONE);
                }
            }
        };
        // The listener uses the menuItems list of this same build, which is also the adapter's
        // list, so a clicked position maps to the right item; nothing is dispatched while
        // needLogin returns true.
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!LoginHelper.needLogin(getActivity())) {
                    onMenuItemClick(menuItems.get(position).getType(), view);
                }
            }
        });

        menuGridView.setAdapter(userMenuAdapter);


    }

    /**
     * Tolerates a null view because an item layout may not contain the badge image.
     */
    private void setBadgeVisible(ImageView badgeView, boolean show) {
        if (badgeView == null) {
            return;
        }

        if (show) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows counts above 99 as "99+": 150 shows "99+", 5 shows "5", and zero or a negative count
     * hides the badge.
     */
    private void setBadgeCount(TextView badgeView, int badgeCount) {
        if (badgeView == null) {
            return;
        }

        if (badgeCount > 0) {
            badgeView.setText(badgeCount > 99 ? "99+" : badgeCount + "");
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a menu type to its page; some pages are web views reached through UrlActivity or
     * DanmuHelper, others are native activities, and several apply their own login or double-click
     * guards inside the called method.
     */
    private void onMenuItemClick(int itemType, View rootView) {
        switch (itemType) {
            case ITEM_LEVEL_RANK_TYPE:
                MobclickAgent.onEvent(ChatApp.appContext, "level");
                DanmuHelper.show(mActivity, WebConstants.getFullWebMDomain(WebConstants.GET_MY_ANCHOR_LEVEL_URL_FOR_CHAT));
                break;
            case ITEM_AUTO_PICKUP_TYPE:
                //      自动接听设置
                openAutoPickup();
                break;
            case ITEM_PROP_TYPE:
                DanmuHelper.show(mActivity, WebConstants.getFullWebMDomain("/dist/makeFriends/backpack/prop.html"));
                break;
            case ITEM_VEHICLE_TYPE:
                DanmuHelper.show(mActivity, WebConstants.getFullWebMDomain("/dist/makeFriends/backpack/vehicle.html"));
                break;
            case ITEM_GIFT_TYPE:
                openGiftHistory();
                break;
            case ITEM_CALL_RECORD_TYPE:
                UrlActivity.start(getContext(), WebConstants.getFullWebMDomain(WebConstants.CALL_RECORD_URL));
                break;
            case ITEM_CALL_SETTINGS_TYPE:
                openChargeSettings();
                break;
            case ITEM_HELP_TYPE:
                // Outside check mode the help page is a web page; with 3 unread service messages
                // the URL gets "?unreadMsgCount=3" appended, and with none it is left bare.
                if (!AppConfig.getInstance().isCheckMode()) {
                    int count = CustomerService.getUnreadCount();
                    String url = WebConstants.getFullWebMDomain(WebConstants.HELP_AND_FEEDBACK);
                    if (count > 0) {
                        url = url + "?" + "unreadMsgCount=" + count;
                    }
                    UrlActivity.start(mActivity, url);
                } else {
                    // In check mode the help item is labelled as contact service and opens the
                    // customer service screen directly.
                    CustomerService.open(mActivity);
                }
                break;
            case ITEM_ADVICE_TYPE:
                openFeedback();
                break;
            case ITEM_SETTINGS_TYPE:
                openSettings();
                break;
            case ITEM_FAMILIAR_RANK_TYPE:
                FamiliarRankActivity.Companion.start(getContext(), UserInfoConfig.getInstance().id);
                break;
            case ITEM_ANGEL_TYPE:
                MyAngelActivity.Companion.start(getContext());
                break;
            case ITEM_SOCIAL_LEVEL_TYPE:
                // The boolean is appended after getFullWebMDomain has built the URL, so the query
                // ends in "androidVerify=true" or "androidVerify=false".
                UrlActivity.start(getContext(), WebConstants.getFullWebMDomain("/dist/makeFriends/socialRank.html?androidVerify=") + AppConfig.getInstance().isCheckMode());
                break;
            case ITEM_FAMILY_TYPE:
                openFamilySquare();
                break;
            //      美颜
            case ITEM_BEAUTY_TYPE:
                requestBeautyPermission();
                break;
            case ITEM_UNREAD_LM_TYPE:
                openWhoLikeMe();
                break;

            case ITEM_DRESS_UP_TYPE:
                //      个人装扮
                openPersonalDress();
                break;
            //      举报历史
            case ITEM_REPORT_HISTORY_TYPE:
                startActivity(new Intent(getActivity(), ReportHistoryFrom1Activity.class));
                break;

            case ITEM_TEEN_MODE_TYPE:
                // Taps within 500 ms are ignored, and teen mode cannot be opened during a call; a
                // toast explains that instead.
                if (UiUtils.isFastDoubleClick(500L)) {
                    break;
                }
                if (ChatCallManager.getInstance().isCalling()) {
                    UiUtils.showToast(R.string.teen_mode_tips);
                    break;
                }
                ARouter.getInstance().build("/live/TeenModeExplainActivity")
                        .navigation();
                break;
                //      分享邀请
            case ITEM_SHARE_INVITE_TYPE:
                openShareInvite();
                break;
            case ITEM_LIVE_TYPE:
                LiveRouter.Companion.open(getActivity());
                break;
            case ITEM_MEDAL_TYPE:
                // isFastClick suppresses repeated taps so the medal page is not opened twice.
                if (!UiUtils.isFastClick()) {
                    UrlActivity.open(mActivity, WebConstants.getFullWebMDomain(WebConstants.MY_MEDAL));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Beauty settings are refused with a toast during a call; otherwise the camera runtime
     * permission is requested and the result goes to the granted or denied handler.
     */
    private void requestBeautyPermission() {
        if (ChatCallManager.getInstance().isCalling()) {
            UiUtils.showToast(getString(R.string.tips_not_allow_beauty_settings_on_Calling));
            return;
        }
        AndPermission.with(requireActivity())
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(this::onCameraPermissionGranted)
                .onDenied(this::onCameraPermissionDenied)
                .start();
    }

    /**
     * The granted list is checked for CAMERA again before opening beauty settings; without it the
     * explanation dialog is shown.
     */
    private void onCameraPermissionGranted(List list) {
        if (list.contains("android.permission.CAMERA")) {
            SenseBeautySettingsActivity.start(requireActivity());
        } else {
            showCameraPermissionDialog(requireActivity());
        }
    }

    private void onCameraPermissionDenied(List list) {
        // Whether a denial shows a toast or a dialog depends on StorageUtils.shouldToastOnDenied.
        if (StorageUtils.shouldToastOnDenied()) {
            UiUtils.showToast(R.string.request_camera_permission_for_beauty_settings);
        } else {
            showCameraPermissionDialog(requireActivity());
        }
    }

    /**
     * The dialog only explains why the camera is needed and can be dismissed with back.
     */
    private void showCameraPermissionDialog(Activity context) {
        new MessageDialog(context)
                .setMessage(R.string.request_camera_permission_for_beauty_settings).setCancelable(true).build()
                .show();
    }

    @Override
    public void setPresenter(UserContract.Presenter presenter) {
        // Sole assignment of the presenter; refreshIfStale checks it for null, while initWidgets
        // and requestRefresh call it directly.
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        // Each resume redraws from cached config without a network call and then recomputes the
        // header height, since tips may have changed while away.
        super.onResume();
        refreshUserInfo();
        updateHeaderHeight();
    }

    @Override
    public void refreshUserInfo() {
        //      刷新提示
        if (tipsFragment != null) {
            tipsFragment.refreshTips();
        }

        //      登陆判断
        if (!AnalyticsConfig.getInstance().loggedIn) {
            return;
        }

        //      重新构建菜单
        buildMenu();

        String headImgUrl = UserInfoConfig.getInstance().headPic;
        String nickname = UserInfoConfig.getInstance().nickname;
        long coins = UserInfoConfig.getInstance().mf_coin;
        int gender = UserInfoConfig.getInstance().sex;
        String changeMoney = UserInfoConfig.getInstance().mf_income;
        int fansCount = UserInfoConfig.getInstance().fansNum;
        int followingCount = UserInfoConfig.getInstance().attentionNum;
        int angelNum = UserInfoConfig.getInstance().angelNum;
        boolean recordMobile = UserInfoConfig.getInstance().recordMobile;

        if (!TextUtils.isEmpty(headImgUrl) && headImgUrl.indexOf("://") == -1) {
            headImgUrl = "file://" + headImgUrl;
        }

        // The task entry and its animation are shown only when showTask is set; the animation is
        // decoded again on every refresh.
        if (UserInfoConfig.getInstance().showTask) {
            mRootView.findViewById(R.id.group_task).setVisibility(View.VISIBLE);
            loadSvga(taskSvgaView, "task.svga");
        } else {
            mRootView.findViewById(R.id.group_task).setVisibility(View.GONE);
        }

        //      审核状态
        if (UserInfoConfig.getInstance().isAvatarUnderReview()) {
            mRootView.findViewById(R.id.ivAuthIng).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.ivAuthIng).setVisibility(View.GONE);
        }

        nicknameView.setText(nickname);
        String userID = UiUtils.getString(R.string.user_id, UserInfoConfig.getInstance().beautyId);
        userIdView.setText(userID);
        // Only sex value 1 selects the boy icon and male background; any other value selects the
        // girl versions.
        int genderDrawableId = gender == 1 ? R.drawable.icon_boy_social : R.drawable.icon_girl_social;
        int backgroundResId = gender == 1 ? R.drawable.bg_user_male :
                R.drawable.bg_user_female;
        ImageLoader.getInstance().loadImage(getContext(), avatarView, (Object) headImgUrl, 0, R.drawable.bg_head_default);
        Drawable genderDrawable = getResources().getDrawable(genderDrawableId);
        Drawable drawable = getResources().getDrawable(backgroundResId);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
        // to the intrinsic size or the icon would not show.
        genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
        genderView.setCompoundDrawables(genderDrawable, null, null, null);
        genderView.setBackgroundDrawable(drawable);
        followersCountView.setText(fansCount + "");
        followingCountView.setText(followingCount + "");
        angelNumView.setText(String.valueOf(angelNum));
        //      更新可提现/兑换按钮
        if (TextUtils.isEmpty(changeMoney)) {
            //      没有数量,则隐藏提现
            changeLayout.setVisibility(View.GONE);
        } else {
            // The exchange row is shown whenever mf_income is non-empty text, even when that text
            // is "0".
            changeLayout.setVisibility(View.VISIBLE);
        }

        // Both balances are written from cached config here; updateBalance and RewardEvent can
        // overwrite them later from other sources.
        balanceView.setText(Long.toString(coins));
        balanceKeLaView.setText(changeMoney);

        // 更新财富/魅力等级
        SpannableStringBuilder levelSsb = new SpannableStringBuilder();
        // 设置level icon大小
        int iconWidth = (int) UiUtils.getDimension(R.dimen.icon_level_width);
        // Both level icons share one width and height taken from dimension resources, converted to
        // whole pixels.
        int iconHeight = (int) UiUtils.getDimension(R.dimen.icon_level_height);

        // Builds " [wealth icon] [charm icon]": a leading space, the wealth level image span, a
        // space, and the charm level image span, all inside levelView.
        levelSsb.append(" ")
                .append(Utils.getImageToSpannableString(
                        levelView,
                        Utils.getWealthLevelUrl(UserInfoConfig.getInstance().wealthLevel),
                        iconWidth,
                        iconHeight
                ))
                .append(" ")
                .append(Utils.getImageToSpannableString(
                        levelView,
                        Utils.getCharmLevelUrl(UserInfoConfig.getInstance().charmLevel),
                        iconWidth,
                        iconHeight
                ));
        levelView.setVisibility(View.VISIBLE);
        levelView.setText(levelSsb);
        //      可提现提示
        if (UserInfoConfig.getInstance().canCheckout == 1) {
            // The withdraw hint shows only when canCheckout is exactly 1.
            withdrawHintView.setVisibility(View.VISIBLE);
        } else {
            withdrawHintView.setVisibility(View.GONE);
        }

        // VIP styling is skipped in check mode, where initWidgets already hid both VIP views.
        if (!AppConfig.getInstance().isCheckMode()) {
            int backId = R.drawable.bg_me_vip;
            Drawable drawable1 = null;
            // Levels 1, 2 and 3 show the month, season or year logo with a text and a "more"
            // arrow; 4 shows the month logo with the unopened background and an open button; any
            // other value hides the logo and uses the unopened background.
            switch (UserInfoConfig.getInstance().vipLevel) {
                case 1://月
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText("已开通月会员");
                    vipLogoView.setImageResource(R.drawable.icon_vip_month);
                    drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.icon_me_vip_more);
                    break;
                case 2://季
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText("已开通季会员");
                    vipLogoView.setImageResource(R.drawable.icon_vip_season);
                    drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.icon_me_vip_more);
                    break;
                case 3://年
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText("已开通年会员");
                    vipLogoView.setImageResource(R.drawable.icon_vip_year);
                    drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.icon_me_vip_more);
                    break;
                case 4://未
                    backId = R.drawable.bg_me_vip0;
                    vipLogoView.setImageResource(R.drawable.icon_vip_month);
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText("");
                    drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.btn_me_vip_open);
                    break;
                default:
                    backId = R.drawable.bg_me_vip0;
                    vipLogoView.setVisibility(View.GONE);
                    vipDesView.setText("");
                    drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.btn_me_vip_open);
                    break;
            }
            //      设置背景
            vipDesView.setBackgroundResource(backId);
            // Padding follows the background: with bg_me_vip0 it is 0 left and 2 dp right,
            // otherwise 60 dp left and 16 dp right, with 4 dp top in both cases.
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                //      padding
                vipDesView.setPadding(backId == R.drawable.bg_me_vip0 ? 0 : UiUtils.dpToPx(60),
                        UiUtils.dpToPx(4),
                        backId == R.drawable.bg_me_vip0 ? UiUtils.dpToPx(2) : UiUtils.dpToPx(16),
                        0);
                vipDesView.setCompoundDrawables(null, null, drawable1, null);
            }
        }


        // 是否完成任务
        if (UserInfoConfig.getInstance().completeAllTask || AppConfig.getInstance().isCheckMode()) {
            // When all tasks are done, or in check mode, the red packet and its text give way to
            // the plain arrow.
            redPacketSvgaView.setVisibility(View.GONE);
            wsInfoView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            redPacketSvgaView.setVisibility(View.VISIBLE);
            // The red packet animation is decoded and restarted on each refresh while tasks
            // remain.
            loadSvga(redPacketSvgaView, "red_packet.svga");
            wsInfoView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes an SVGA file from assets each time it is called; on success the view gets a new
     * drawable and starts playing, and on error nothing changes, so the view keeps whatever it
     * showed before.
     */
    private void loadSvga(SVGAImageView layout, String name) {
        SVGAParser parser = new SVGAParser(mActivity);
        parser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity entity) {
                SVGADrawable drawable = new SVGADrawable(entity);
                layout.setImageDrawable(drawable);
                layout.startAnimation();
            }
        });
    }

    /**
     * Chooses fixed heights from the tips fragment state: a guest who has not logged in gets a 193
     * dp top; large or extra tips give 270/249 dp for top/header, a small tip 253/232 dp, and none
     * 224/203 dp. In every logged-in case the top is 21 dp taller than the header.
     */
    private void updateHeaderHeight() {
        Log.d(logTag, "initHeght: " + "-------id-----" + UserInfoConfig.getInstance().id);
        // The guest case needs both loggedIn false and a cached user id of exactly "0"; only the
        // top layout is resized, as the header is hidden in guest mode.
        if (!AnalyticsConfig.getInstance().loggedIn && TextUtils.equals(UserInfoConfig.getInstance().id, "0")) { // 未点击登录
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.height = UiUtils.dpToPx(193);
            topLayout.setLayoutParams(topLayoutParams);
            return;
        }
        // Reads tipsFragment without a null check, so this must run after initWidgets has found or
        // added the fragment.
        if (tipsFragment.isLargeTipVisible() || tipsFragment.isExtraTipVisible()) {
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.height = UiUtils.dpToPx(270);
            topLayout.setLayoutParams(topLayoutParams);

            ViewGroup.LayoutParams headerLayoutParams = headerLayout.getLayoutParams();
            headerLayoutParams.height = UiUtils.dpToPx(249);
            headerLayout.setLayoutParams(headerLayoutParams);

        } else {
            if (tipsFragment.isSmallTipVisible()) {
                ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
                topLayoutParams.height = UiUtils.dpToPx(253);
                topLayout.setLayoutParams(topLayoutParams);

                ViewGroup.LayoutParams headerLayoutParams = headerLayout.getLayoutParams();
                headerLayoutParams.height = UiUtils.dpToPx(232);
                headerLayout.setLayoutParams(headerLayoutParams);
            } else {
                ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
                topLayoutParams.height = UiUtils.dpToPx(224);
                topLayout.setLayoutParams(topLayoutParams);
                ViewGroup.LayoutParams headerLayoutParams = headerLayout.getLayoutParams();
                headerLayoutParams.height = UiUtils.dpToPx(203);
                headerLayout.setLayoutParams(headerLayoutParams);
            }

        }
    }

    /**
     * Each open method that calls needLogin returns early while it is true; the edit result code
     * leads onActivityResult to redraw the header.
     */
    public void openEditProfile() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        MobclickAgent.onEvent(UiUtils.getApplicationContext(),"editInpersonalPage");
        EditUserInfoActivity.startForResult(mActivity, REQUEST_EDIT_PROFILE);
    }

    public void openFollowers() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        MobclickAgent.onEvent(UiUtils.getApplicationContext(),"clickmyFollowlist");
        // The follow list is opened for the current user's id; its result runs the throttled
        // refresh.
        FollowersActivity.start(mActivity, UserInfoConfig.getInstance().id, true, REQUEST_FOLLOW_LIST);
    }

    public void openFollowing() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        MobclickAgent.onEvent(UiUtils.getApplicationContext(),"clickmyLovelist");
        FollowingActivity.start(mActivity, UserInfoConfig.getInstance().id, true, REQUEST_FOLLOW_LIST);
    }

    public void openAngel() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        // Taps within 500 ms are ignored so the angel page opens only once.
        if (!UiUtils.isFastDoubleClick(500L)) {
            MyAngelActivity.Companion.start(getContext());
        }
    }



    public void openAutoPickup() {
        if (!UiUtils.isFastDoubleClick(500L)) {
            AutoPickupActivity.Companion.start(getContext());
        }
    }

    private void openFamilySquare() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        Intent intent = new Intent(mActivity, FamilySquareActivity.class);
        mActivity.startActivity(intent);
    }

    public void openGiftHistory() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        String url = WebConstants.getFullWebMDomain(WebConstants.GIFT_HISTORY);

        // Opened with the shared REQUEST_FOLLOW_LIST code, so coming back triggers the throttled
        // refresh.
        UrlActivity.startForResult(mActivity, url, false, REQUEST_FOLLOW_LIST);
    }

    private void openWhoLikeMe() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }

        Intent intent = new Intent(mActivity, WhoLikeMeActivity.class);
        // Its own result code makes onActivityResult force a refresh and redraw, so the
        // who-likes-me count updates on return.
        WhoLikeMeActivity.startForResult(mActivity, intent, REQUEST_WHO_LIKE_ME);
    }

    private void openPersonalDress() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        // Repeated taps within 500 ms are dropped after the login check.
        if (UiUtils.isFastDoubleClick(500L)) return;
        String url = WebConstants.getFullWebMDomain(WebConstants.PERSONAL_DRESS);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_FOLLOW_LIST);
        // The dress-up red dot is cleared once the page has been launched; the menu shows the
        // change at its next rebuild.
        AnalyticsConfig.getInstance().setDressUpRedDot(false);
    }

    private void openVipCenter() {
        // Here the double-click guard runs before the login check, the reverse of
        // openPersonalDress.
        if (UiUtils.isFastDoubleClick(500L)) return;
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        String url = WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_FOLLOW_LIST);
    }

    public void openEarnings() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        MobclickAgent.onEvent(UiUtils.getApplicationContext(),"earnings");
        String url = WebConstants.getFullWebMDomain(WebConstants.COMMON_ME_INCOME_URL_FOR_CHAT);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_FOLLOW_LIST);
    }

    /**
     * Opens the recharge page with the constant URL as is, not passed through getFullWebMDomain,
     * then records two analytics events.
     */
    public void openRecharge() {
        MobclickAgent.onEvent(UiUtils.getApplicationContext(),"clickPaopao");
        //      充值页面
        UrlActivity.startWithOptions(mActivity, WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW, false, REQUEST_FOLLOW_LIST, true);
        //      线上数据埋点
        OperationHelper.build().onEvent("CilckRechargeButtonOfMine");
    }

    private void openTaskCenter() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }

        // The task center page returns through the shared code, so a finished task can be
        // reflected by the throttled refresh.
        String url = WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_FOLLOW_LIST);

    }


    //      分享邀请
    private void openShareInvite() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        // The share invite page is the target of the menu entry that appears only when inviteMsg
        // is non-empty.
        String url = WebConstants.getFullWebMDomain(WebConstants.GET_MAKE_FRIEND_SHARE);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_FOLLOW_LIST);

    }



    public void openFeedback() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    public void openChargeSettings() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        startActivity(new Intent(getContext(), ChargeSettingActivity.class));
    }

    public void openSettings() {
        MobclickAgent.onEvent(UiUtils.getApplicationContext(),"clickSettingButton");
        startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    public void openPhoneBind() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        // Started from the fragment with code 1001, which matches no case in onActivityResult; a
        // completed bind is handled through PhoneBoundEvent instead.
        startActivityForResult(new Intent(getContext(), PhoneBindActivity.class), 1001);
    }

    public void hideBindPhoneTip() {
        // Stores that the bind-phone tip is hidden; both the close button and a finished phone
        // bind go through here.
        UserInfoConfig.getInstance().updateIsHideBindPhone(true);
    }

    @Override
    public void hideRefreshing() {
        if (swipeRefresh != null) {
            // Posting queues the change on the view's UI thread, so it can be called from a
            // presenter callback off the main thread.
            swipeRefresh.post(this::stopRefreshing);
        }
    }

    private void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onTabSelected() {
        super.onTabSelected();
        // Selecting the tab uses presenter.start instead of refresh, still throttled to once per 6
        // seconds.
        refreshIfStale(true, false);
        if (AnalyticsConfig.getInstance().loggedIn) {
            // The service unread count is requested only for logged-in users and only once
            // initMembers has created the ViewModel.
            if (chatMainViewModel != null)
                chatMainViewModel.getServiceUnreadCount();

        }
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check whether the fragment is still attached before updating it.
        return isAdded();
    }

    @Override
    public void showRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.post(this::startRefreshing);
        }
    }

    private void startRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showAlbum(List<AlbumBean> albumBeans) {

    }

//    接收小红点
    @Override
    public void updateRemindStatus(boolean show) {
        // Only a true value sets the dress-up flag; false leaves it as it is, and
        // openPersonalDress is what clears it.
        Log.d(logTag,"updatePRemindStatus: " + "----------更新小红点----------" + show);
        if (show) {
            AnalyticsConfig.getInstance().setDressUpRedDot(show);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_FOLLOW_LIST only runs the throttled refresh. REQUEST_WHO_LIKE_ME forces a
        // refresh and then falls through into the edit-profile case, so both redraw from cached
        // config right away.
        switch (requestCode) {
            case REQUEST_FOLLOW_LIST:
                refreshIfStale(false, false);
                break;
            case REQUEST_WHO_LIKE_ME:
                refreshIfStale(false, true);
                // 继续刷新用户信息
            case REQUEST_EDIT_PROFILE:
                refreshUserInfo();
                // Asks for a new layout of the nickname so its width is measured again after the
                // name changes.
                nicknameView.requestLayout();
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscribers above receive
        // events for the fragment's whole lifetime, not just while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Balances the register call in setEventsListeners so the socket manager drops this
        // fragment's subscription.
        SocketMessageManager.getInstance().unregister(this);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment itself is the lifecycle owner handed to the presenter.
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RewardEvent event) {
        RewardResultBean rewardResultBean = event.getResult();
        // A reward writes both balances straight from the event result, without waiting for the
        // next refresh.
        balanceView.setText(rewardResultBean.mf_coin);
        balanceKeLaView.setText(rewardResultBean.mf_income);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneBindActivity.PhoneBoundEvent event) {
        // Phone bind completion hides the bind tip the same way the close button does.
        hideBindPhoneTip();
    }


    public void copyBeautyId() {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the cached beauty id as plain text with the label "text", then confirms with a
        // toast.
        ClipData clipData = ClipData.newPlainText("text", UserInfoConfig.getInstance().beautyId);
        cmb.setPrimaryClip(clipData);
        UiUtils.showToast(getString(R.string.me_copy_finish));
    }

    /**
     * 距离上次刷新超过6秒或强制刷新时重新请求数据
     */
    private void refreshIfStale(boolean onlyRequestService, boolean forceUpdate) {
        // With lastRefreshTime 10000 a call at 15000 (5000 ms later) does nothing unless
        // forceUpdate is true, while one at 16001 sends a request. onlyRequestService picks
        // start() over refresh(), and the time is stamped only when a presenter exists.
        if (System.currentTimeMillis() - lastRefreshTime > 6000L || forceUpdate) {
            UserContract.Presenter presenter = this.presenter;
            if (presenter != null) {
                if (onlyRequestService) {
                    presenter.start();
                } else {
                    presenter.refresh();
                }
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
}
