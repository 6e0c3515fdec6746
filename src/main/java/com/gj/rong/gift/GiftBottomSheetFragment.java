/*
 * Runs a slide-up gift panel. initWidgets binds the views and wires the presenter, whose selection
 * callbacks (onGiftSelected, onGiftNumChanged) drive the count labels, the tips and the banner.
 * The send button passes the selected gift and picker count to the panel listener. Gift data must
 * be stored with setGiftData before showGifts builds the tabs: hot gifts always, and package, VIP
 * and activity gifts only when their lists are non-empty. open and bindUserInfo slide the sheet up
 * and jump to the activity tab, and bindUserInfo also fills and configures the user card. EventBus
 * stays registered from initData until onDestroy and feeds package counts, VIP visibility and
 * balance refreshes into the panel.
 */
package com.gj.rong.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lormedex.calridex.event.BalanceRefreshEvent;
import com.lormedex.calridex.event.OpenUrlEvent;
import com.lormedex.calridex.event.GiftVisibilityEvent;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.social.gift.GiftNumberPicker;
import com.lormedex.social.gift.GiftPagerAdapter;
import com.lormedex.social.gift.GiftPanelPresenter;
import com.lormedex.social.gift.LiveGiftInternalFragment;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.image.ImageLoadCallback;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.danmu.DanmuHelper;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.ScreenUtils;
import com.gj.basemodule.utils.Utils;
import com.gj.rong.event.OnPkgGiftChangedEvent;
import com.gj.rong.event.OnSendPkgGiftEvent;
import com.gj.rong.room.message.SimpleUserInfo;
import com.gj.rong.utils.GiftTextFormatter;
import com.gj.rong.widget.GenderAgeTextView;
import com.google.android.material.tabs.TabLayout;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.model.MFConfig;
import com.yidui.jiaoyouba.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.UiUtils;

/**
 * Base gift panel: gift tabs, count picker, send button, gift tips and banner, plus a user card
 * filled by bindUserInfo. sheetShown tracks the open or closed state, not the animation progress.
 * Subclasses supply refreshGifts(), which runs on every OnPkgGiftChangedEvent.
 */
public abstract class GiftBottomSheetFragment extends BaseMvpFragment implements GiftPanelPresenter.GiftPanelView {

    /**
     * Replaced by each bindUserInfo call with the listener passed there, so it always refers to
     * the most recently bound user card.
     */
    VoiceGiftBottomSheetFragment.OnUserCardListener userCardListener;


    protected TextView receiverView;
    private TextView balanceView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView giftCountView;

    private TextView sendView;
    private RelativeLayout giftRoot;
    /**
     * Set to true by hideSheet and to false by showSheet. The one animator plays in both
     * directions, so its end and cancel callbacks read this flag to decide whether giftRoot should
     * become GONE.
     */
    private boolean isHiding;
    private GiftNumberPicker numberPicker;
    private GiftPanelPresenter presenter;
    private GiftPagerAdapter pagerAdapter;
    /**
     * Created lazily on the first showSheet and reused after that: start plays it upward and
     * reverse plays it back down. onDestroyView cancels it and sets it to null, so the next
     * showSheet builds one bound to the new giftRoot.
     */
    private ObjectAnimator sheetAnimator;
    /**
     * Marquee animator for the tips line. Each showTipsMarquee call replaces it, and onDestroyView
     * cancels it.
     */
    private ObjectAnimator tipsAnimator;
    /**
     * Every count change goes through this subject: initial 1, picker choice, reset on selection,
     * and step on repeat tap. Its single subscriber writes the value into both count labels on the
     * main thread.
     */
    private PublishSubject<Integer> giftCountSubject;
    /**
     * The "xN" label inside the currently selected gift cell, handed in by onGiftSelected. It is
     * null until the first selection, and open and bindUserInfo treat null as the signal to reset
     * the presenter's selection.
     */
    private TextView selectedGiftCountView;
    private TextView tipsContentView;
    private TextView showDetailView;
    private View tipsContainer;
    public Disposable giftCountDisposable;
    /**
     * Five-second auto-hide timer, started only for tips whose showType is not 2. It is disposed
     * when the tips are hidden and in onDestroyView so it cannot fire later.
     */
    private Disposable tipsDisposable;
    /**
     * 礼物数据
     */
    private LiveRoomGifts roomGifts;

    /**
     * While this is null, sending, balance taps and report taps do nothing.
     */
    @Nullable
    private GiftPanelListener panelListener;
    /**
     * 礼物列表是否显示
     */
    private boolean sheetShown;

    /**
     * Set by buildGiftTabs only when the VIP list is non-empty and isCheckMode() is false. The
     * GiftVisibilityEvent handler checks it for null.
     */
    private LiveGiftInternalFragment vipGiftFragment;
    /**
     * Set only when packGifts is non-empty. open, bindUserInfo and the OnSendPkgGiftEvent handler
     * skip their package work while it is null.
     */
    private LiveGiftInternalFragment packageGiftFragment;
    /**
     * Set only when activityGift is non-empty. selectGiftTab uses it to pick the initial page.
     */
    private LiveGiftInternalFragment activityGiftFragment;
    private ImageView unreadView;

    private GenderAgeTextView ageView;
    private ImageView patriarchView;
    public LinearLayout excessTipsLayout;
    public TextView confirmView;
    public TextView reportView;
    public ImageView openVipDescView;
    protected CornerImageView avatarView;
    private TextView nickNameView;

    protected ImageView kickMicView;
    protected ImageView banMicView;
    protected ImageView downMicView;
    protected ImageView closeMicView;

    protected ConstraintLayout topInfoLayout;

    protected TextView followView;
    protected TextView managerView;
    protected TextView atView;
    protected TextView privateMessageView;

    private RelativeLayout tipsLayout;
    private TextView voiceBalanceView;
    private TextView tipsView;

    private RelativeLayout defaultView;
    protected ImageView moreView;
    private LinearLayout managerOtherLayout;
    private LinearLayout managerMeLayout;
    private LinearLayout followLayout;
    private ImageView visitorLabelView;
    private ImageView familyMedalView;
    private ImageView familyFrameView;
    public ConstraintLayout honorLayout;
    public TextView honorLevelView;
    public ProgressBar honorProgressBar;
    public ImageView honorView;
    public ImageView honorIconView;

    public ImageView wealthView;

    private  ImageView bannerView;
    private ConstraintLayout layoutBanner;
    private ConstraintLayout layoutBanner1;
    private TextView bannerTitle0;
    private TextView bannerTitle1;
    private ImageView bannerHead0;
    private ImageView bannerHead1;

    /**
     * showGiftTips shows the banner only when this is true. It defaults to false, so the banner
     * stays hidden unless a subclass sets it.
     */
    protected boolean bannerEnabled;

    /**
     * Writes the same formatted balance into both the panel label and the user-card label. The
     * null checks let this run before initWidgets has bound the views.
     */
    public  void updateBalance( String balance){
        if (balanceView != null) {
            balanceView.setText(UiUtils.getString(R.string.mf_balance, balance));
        }
        if (voiceBalanceView != null){
            voiceBalanceView.setText(UiUtils.getString(R.string.mf_balance, balance));
        }
    }

    public void setPanelListener(@Nullable GiftPanelListener listener) {
        panelListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_gift_panel;
    }

    /**
     * 是否允许显示会员入口图
     */
    public boolean canShowGiftInfo() {
        // Overridable hook that initWidgets reads once when deciding whether to show the VIP entry
        // image. The default of true leaves that decision to the config and isCheckMode().
        return true;
    }

    /**
     * The default of 0 keeps the type-3 manager button in bindUserInfo hidden. A subclass returns
     * a positive value to allow it.
     */
    public int getVipLevelLimit() {
        return 0;
    }

    @SuppressLint("AutoDispose")
    @Override
    protected void initWidgets() {
        // All views come from mRootView. Most of the methods below dereference these fields
        // without null checks, so they rely on every ID existing in view_gift_panel.
        receiverView = mRootView.findViewById(R.id.tvReceiver);
        balanceView = mRootView.findViewById(R.id.tv_balance);
        tabLayout = mRootView.findViewById(R.id.tab_layout);
        viewPager = mRootView.findViewById(R.id.view_pager);
        giftCountView = mRootView.findViewById(R.id.tv_gift_count);
        sendView = mRootView.findViewById(R.id.tv_send);
        giftRoot = mRootView.findViewById(R.id.rootGift);
        tipsContentView = mRootView.findViewById(R.id.bonus_toast_content);
        showDetailView = mRootView.findViewById(R.id.tvShowDetail);
        tipsContainer = mRootView.findViewById(R.id.vGiftTipsContainer);

        tipsView = mRootView.findViewById(R.id.tvTips);
        tipsLayout = mRootView.findViewById(R.id.rlTips);

        unreadView = mRootView.findViewById(R.id.iv_unread);

        // 顶部个人信息
        topInfoLayout = mRootView.findViewById(R.id.rlTopInfo);
        managerView = mRootView.findViewById(R.id.tvManager);
        moreView = mRootView.findViewById(R.id.ivMore);
        managerOtherLayout = mRootView.findViewById(R.id.llManagerOther);
        managerMeLayout = mRootView.findViewById(R.id.llManagerMe);
        followLayout = mRootView.findViewById(R.id.llFollow);
        followView = mRootView.findViewById(R.id.tvFollow);
        atView = mRootView.findViewById(R.id.tvAt);
        privateMessageView = mRootView.findViewById(R.id.tvPrivateMessage);

        avatarView = mRootView.findViewById(R.id.ivAvatar);
        nickNameView = mRootView.findViewById(R.id.tvNickName);
        ageView = mRootView.findViewById(R.id.tvAge);
        patriarchView = mRootView.findViewById(R.id.ivIsPatriarch);
        visitorLabelView = mRootView.findViewById(R.id.ivVisitorLabel);
        familyMedalView = mRootView.findViewById(R.id.ivFamilyMedal);
        familyFrameView = mRootView.findViewById(R.id.ivFamilyFrame);

        defaultView = mRootView.findViewById(R.id.rlDefaultView);
        voiceBalanceView = mRootView.findViewById(R.id.tvBalanceVoice);
        openVipDescView = mRootView.findViewById(R.id.ivOpenVipDes);
        kickMicView = mRootView.findViewById(R.id.ivKickMic);
        banMicView = mRootView.findViewById(R.id.ivBanMic);
        downMicView = mRootView.findViewById(R.id.ivDownMic);
        closeMicView = mRootView.findViewById(R.id.ivCloseMic);
        excessTipsLayout = mRootView.findViewById(R.id.llExcessTips);
        confirmView = mRootView.findViewById(R.id.tvConfirm);
        reportView = mRootView.findViewById(R.id.tvReport);
        honorLayout = mRootView.findViewById(R.id.layoutHonor);
        honorLevelView = mRootView.findViewById(R.id.tvHonorLv);
        honorProgressBar = mRootView.findViewById(R.id.pbHonor);
        honorIconView = mRootView.findViewById(R.id.ivHonorIcon);
        honorView = mRootView.findViewById(R.id.ivHonor);
        wealthView = mRootView.findViewById(R.id.ivWealth);


        bannerView = mRootView.findViewById(R.id.ivBanner);
        bannerTitle0 = mRootView.findViewById(R.id.tvTitle);
        bannerTitle1 = mRootView.findViewById(R.id.tvTitle1);
        bannerHead0 = mRootView.findViewById(R.id.ivHead);
        bannerHead1 = mRootView.findViewById(R.id.ivHead1);

        layoutBanner = mRootView.findViewById(R.id.clBannerInfo);
        layoutBanner1 = mRootView.findViewById(R.id.clBannerInfo1);

        // Holds the chosen count as a string and the count options supplied through
        // updateGiftNums.
        numberPicker = new GiftNumberPicker(getContext());
        presenter = new GiftPanelPresenter();
        // Registers this fragment as the presenter's view, so the presenter can call back
        // onGiftSelected and onGiftNumChanged.
        presenter.setView(this);

        // The tabs are populated from the adapter's page titles. buildGiftTabs later replaces each
        // tab's view with a custom layout once the adapter has been filled.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side alive. With at most four tabs, every gift page
        // stays created and keeps its state while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Re-syncs the presenter's selection with the newly visible page, so the send
                // button and count act on that page's gift.
                if (presenter != null) {
                    presenter.refreshSelection();
                }

                // 包裹礼物检查新礼物逻辑
                if (i == 1) {
                    // Page 1 is the package tab when packGifts was non-empty, because hot gifts
                    // always occupy page 0. Viewing it clears the stored new-package flag and the
                    // red dot.
                    AppConfig.getInstance().setHasNewPkgGift(false);
                    setUnreadVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The subscription must exist before the first onNext. A PublishSubject delivers only to
        // subscribers present at emission time, so reordering these lines would drop the initial
        // 1.
        giftCountSubject = PublishSubject.create();
        giftCountDisposable = giftCountSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) count -> updateGiftCount(count));
        // Starts both count labels at 1.
        giftCountSubject.onNext(1);

        sendView.setOnClickListener(v -> onSendClick(v));
        // A tap on the panel balance label reaches the listener's onBalanceClick through
        // onCloseClick, without the fast-click guard used for the user-card balance label.
        balanceView.setOnClickListener(v -> onCloseClick(v));
        voiceBalanceView.setOnClickListener(v -> onBalanceClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        reportView.setOnClickListener(v -> onReportClick(v));



        // The VIP entry image appears only when the hook allows it, isCheckMode() is false, and
        // vipPosition is a non-empty image address. Otherwise the image is removed from the
        // layout.
        if (canShowGiftInfo() && !AppConfig.getInstance().isCheckMode()
                && MFConfig.getInstance().vipPosition != null && !MFConfig.getInstance().vipPosition.isEmpty()){
            Glide.with(mActivity).load(MFConfig.getInstance().vipPosition).into(openVipDescView);
            openVipDescView.setVisibility(View.VISIBLE);
        }else {
            openVipDescView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count in two forms. For count 10, the selected cell shows "x10" and the count
     * button shows "10". Both views are null-checked because the selected cell may not exist yet.
     */
    private void updateGiftCount(Integer count) throws Exception {
        if (selectedGiftCountView != null) {
            selectedGiftCountView.setText("x" + count);
        }
        if (giftCountView != null) {
            // 更新数量
            giftCountView.setText(String.valueOf(count));
        }
    }

    private void onSendClick(View v) {
        // Reads the presenter's selection and the picker's number at tap time. sendGift handles a
        // null selection.
        sendGift(presenter.getSelectedGift(), numberPicker.getGiftNumber());
    }

    private void onCloseClick(View v) {
        if (panelListener != null) {
            panelListener.onBalanceClick();
        }
    }

    private void onBalanceClick(View v) {
        // Ignores rapid repeat taps before notifying the listener.
        if (UiUtils.isFastClick()) {
            return;
        }

        if (panelListener != null) {
            panelListener.onBalanceClick();
        }
    }

    private void onConfirmClick(View v) {
        setExcessTipsVisible(false);
    }

    private void onReportClick(View v) {
        if (panelListener != null) {
            // Runs only when a listener exists. It closes the sheet through resetSheet, which
            // skips the 250 ms guard used by closeSheet, and hides the excess tips before the
            // listener handles the report.
            resetSheet();
            setExcessTipsVisible(false);
            panelListener.onReport();
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initData runs again on this instance. The matching unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 发送礼物
     *
     * @param gift 已选礼物
     * @param num  礼物数量
     */
    private void sendGift(@Nullable LiveGift gift, int num) {
        // Without a selection or a listener, nothing is sent.
        if (gift == null || panelListener == null) {
            return;
        }

        // A non-empty pkgItemsetId marks a package gift. Its count cannot exceed what is left:
        // with 3 left and 10 chosen, a toast appears and nothing is sent.
        if (!TextUtils.isEmpty(gift.pkgItemsetId) && num > gift.num) {
            UiUtils.showToast(getString(R.string.live_package_gift_max_c));
            return;
        }

        // The count goes to the listener as a string, for example "10".
        panelListener.onSendGift(gift, String.valueOf(num));
    }

    /**
     * 隐藏tips
     */
    private void hideGiftTips() {
        // INVISIBLE keeps the tips' layout space, so nothing around it shifts. Disposing the timer
        // stops a pending timeout from hiding tips shown later.
        tipsContainer.setVisibility(View.INVISIBLE);

        if (tipsDisposable != null && !tipsDisposable.isDisposed()) {
            tipsDisposable.dispose();
        }
    }

    /**
     * 设置Tips文案
     */
    @SuppressLint({"AutoDispose", "SetTextI18n"})
    private void showGiftTips(LiveGift gift) {
        // 有文案且文案框有坑位
        if (gift != null && !TextUtils.isEmpty(gift.description) && (tipsContentView != null && showDetailView != null && tipsContainer != null)) {
            // showType为2时左对齐
            tipsContentView.setGravity(gift.showType == 2 ? Gravity.START : Gravity.CENTER);
            // This block runs only for a gift with a non-empty description and with all three tips
            // views present. The description is rendered through GiftTextFormatter with no extra
            // arguments.
            tipsContentView.setText(GiftTextFormatter.format(getContext(), gift.description, null, null));

            // Builds an underlined "show detail" label followed by " >". The colour span covers
            // the builder from 0 to its full length, so both parts share the same colour.
            SpannableString boldSpan = underlineText(UiUtils.getString(R.string.gift_tips_show_detail));
            SpannableString lightSpan = new SpannableString(" >");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(boldSpan).append(lightSpan);
            builder.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.color_73f7cd)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showDetailView.setText(builder);
            // Tips with showType 2 are left-aligned, show the detail link and stay up until
            // hidden. Any other showType is centred and hides itself after five seconds.
            showDetailView.setVisibility(gift.showType == 2 ? View.VISIBLE : View.GONE);
            tipsContainer.setVisibility(View.VISIBLE);

            if (gift.showType == 2) {
                // The content view's click handler (onLuckyBoxClick) fires only while it is
                // clickable, so only showType 2 tips open the detail page.
                tipsContentView.setClickable(true);
            } else {
                tipsContentView.setClickable(false);
                // 5秒后Tips消失
                tipsDisposable = Observable.timer(5 * 1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<Long>) table -> onTipsTimeout(table));
            }
        }
        // The banner block runs whether or not the tips block ran. It needs bannerEnabled, a gift,
        // a non-empty banner address and isCheckMode() false; otherwise the banner and both user
        // blocks are hidden.
        if(bannerEnabled  && gift != null && ! TextUtils.isEmpty(gift.banner) && !AppConfig.getInstance().isCheckMode()){

            // Both the sender and the receiver must be present before their avatars and names are
            // shown. The profile click handlers rely on this, because they dereference both
            // without checks.
            if(gift.userInfo != null && gift.toUserInfo != null){
                layoutBanner.setVisibility(View.VISIBLE);
                layoutBanner1.setVisibility(View.VISIBLE);
                UiUtils.setOnClickListener(bannerHead0, v -> openSenderProfile(gift, v));
                UiUtils.setOnClickListener(bannerHead1, v -> openReceiverProfile(gift, v));

                ImageLoader.getInstance().loadImage(bannerHead0.getContext(), bannerHead0, gift.userInfo.getHeadPic());
                ImageLoader.getInstance().loadImage(bannerHead1.getContext(), bannerHead1, gift.toUserInfo.getHeadPic());
                // Each title is the user's name, a line break, then the nickname passed through
                // UiUtils.ellipsize with a limit of 4.
                bannerTitle0.setText(gift.userInfo.getName()+":\n"+ UiUtils.ellipsize(gift.userInfo.getNickname(),4));
                bannerTitle1.setText(gift.toUserInfo.getName()+":\n"+  UiUtils.ellipsize(gift.toUserInfo.getNickname(),4));
            }else{
                layoutBanner.setVisibility(View.GONE);
                layoutBanner1.setVisibility(View.GONE);
            }

            // The banner loads asynchronously and becomes visible only in onResourceReady. A
            // failed or cleared load leaves its visibility as it was.
            ImageLoader.getInstance().loadDrawable(bannerView.getContext(), gift.banner, new ImageLoadCallback() {
                @Override
                public void onLoadStarted(Drawable placeholderDrawable) {

                }

                @Override
                public void onResourceReady(Drawable resource) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
                    // Matches the view to the image's aspect ratio. A 750 by 200 drawable gives
                    // "750:200", and ConstraintLayout sizes bannerView to that ratio. The cast
                    // requires bannerView to sit inside a ConstraintLayout.
                    lp.dimensionRatio = resource.getIntrinsicWidth() + ":" + resource.getIntrinsicHeight();
                    bannerView.setLayoutParams(lp);
                    bannerView.setImageDrawable(resource);
                    bannerView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });


        }else {
            bannerView.setVisibility(View.GONE);
            layoutBanner.setVisibility(View.GONE);
            layoutBanner1.setVisibility(View.GONE);
        }
    }

    /**
     * Tips消失
     */
    private void onTipsTimeout(Long table) throws Exception {
        // Called on the main thread when the five-second timer from showGiftTips fires. It hides
        // the tips but keeps their space.
        tipsContainer.setVisibility(View.INVISIBLE);
    }

    private static void openSenderProfile(LiveGift gift, View v) {
        // Only attached when gift.userInfo is non-null, so the sender's uid can be read directly.
        OtherInfoActivity.start(v.getContext(), gift.userInfo.getUid());
    }

    private static void openReceiverProfile(LiveGift gift, View v) {
        // Only attached when gift.toUserInfo is non-null.
        OtherInfoActivity.start(v.getContext(), gift.toUserInfo.getUid());
    }

    /**
     * Underlines the whole string, from 0 to its length.
     */
    private static SpannableString underlineText(String content) {
        SpannableString text = new SpannableString(content);
        text.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void open() {
        // Opens within 250 ms of the previous guarded tap are ignored.
        if (UiUtils.isFastClick(250)) {
            return;
        }

        if((packageGiftFragment != null) && (roomGifts != null)){
            // Recomputes the package gift times and clears the package page's selection before
            // showing, but only when both the package page and the gift data exist.
            roomGifts.calcPackGiftTime();
            packageGiftFragment.clearSelection();
        }

        showSheet();
        // Set after the slide-up animation has started, so isSheetShown reports true as soon as
        // open returns.
        sheetShown = true;

        if (selectedGiftCountView == null && presenter != null) {
            // Resets the selection only if no gift cell has been selected yet. Once a cell is
            // known, the previous choice is kept across opens.
            presenter.resetSelection();
        }

        // 选中最后一条tab
        selectGiftTab();
    }
    /**
     * 绑定用户信息
     */
    public void bindUserInfo(int type, SimpleUserInfo userInfo, Boolean isManager, Boolean isForbid, Boolean
            isAttention, Boolean isNotice, Boolean isBg,  boolean isSelected, VoiceGiftBottomSheetFragment.OnUserCardListener cl) {
        // Opens the panel the same way open does, but without the fast-click guard and without a
        // null check on presenter. It then turns the panel into a user card. isManager, isForbid
        // and isNotice are unboxed, so passing null for any of them throws NullPointerException
        // when that branch reads it.
        userCardListener = cl;

        if((packageGiftFragment != null) && (roomGifts != null)){
            roomGifts.calcPackGiftTime();
            packageGiftFragment.clearSelection();
        }

        showSheet();
        sheetShown = true;

        if (selectedGiftCountView == null) {
            presenter.resetSelection();
        }

        // 选中最后一条tab
        selectGiftTab();

        // In card mode the top info block shows, the receiver line and panel balance hide, and the
        // card's own balance label appears.
        topInfoLayout.setVisibility(View.VISIBLE);
        receiverView.setVisibility(View.GONE);
        balanceView.setVisibility(View.GONE);
        voiceBalanceView.setVisibility(View.VISIBLE);

        // The type chooses which management controls appear. Every branch sets managerMeLayout,
        // managerOtherLayout, moreView and followLayout, while defaultView is either hidden or
        // decided by updateDefaultView.
        switch (type) {
            case 1:
                managerView.setVisibility(View.VISIBLE);
                // 是你自己的时候
                if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                    if (isManager) {
                        managerMeLayout.setVisibility(View.VISIBLE);
                    } else {
                        managerMeLayout.setVisibility(View.GONE);
                    }

                    managerView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    managerOtherLayout.setVisibility(View.GONE);
                    followLayout.setVisibility(View.GONE);
                    defaultView.setVisibility(View.GONE);
                    // 不是你自己的时候
                } else {
                        // For another user under type 1, managerOtherLayout follows isForbid, and
                        // more and follow are always shown.
                        if (isForbid) {
                            managerOtherLayout.setVisibility(View.VISIBLE);
                        } else {
                            managerOtherLayout.setVisibility(View.GONE);
                        }
                        moreView.setVisibility(View.VISIBLE);
                        managerMeLayout.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        updateDefaultView();
                }
                break;
            case 4:
                // Under type 4, a target with identity 1 gets follow and more but no manager
                // controls. Any other identity follows the same self or other rules as type 1.
                if (userInfo.identity == 1) {
                    managerView.setVisibility(View.GONE);

                    moreView.setVisibility(View.VISIBLE);
                    managerMeLayout.setVisibility(View.GONE);
                    managerOtherLayout.setVisibility(View.GONE);
                    followLayout.setVisibility(View.VISIBLE);
                    updateDefaultView();
                } else {
                    managerView.setVisibility(View.VISIBLE);
                    if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                        if (isManager) {
                            managerMeLayout.setVisibility(View.VISIBLE);
                        } else {
                            managerMeLayout.setVisibility(View.GONE);
                        }
                        moreView.setVisibility(View.GONE);
                        managerView.setVisibility(View.GONE);
                        managerOtherLayout.setVisibility(View.GONE);
                        followLayout.setVisibility(View.GONE);
                        defaultView.setVisibility(View.GONE);
                    } else {
                            if (isForbid) {
                                managerOtherLayout.setVisibility(View.VISIBLE);
                            } else {
                                managerOtherLayout.setVisibility(View.GONE);
                            }
                            moreView.setVisibility(View.VISIBLE);
                            managerMeLayout.setVisibility(View.GONE);
                            followLayout.setVisibility(View.VISIBLE);
                            updateDefaultView();
                    }
                }

                break;
            case 5:
                // Under type 5, targets with identity 1 or 4 get follow and more only. Other
                // identities follow the type 1 rules.
                if (userInfo.identity == 1 || userInfo.identity == 4) {
                    managerView.setVisibility(View.GONE);
                    moreView.setVisibility(View.VISIBLE);
                    managerMeLayout.setVisibility(View.GONE);
                    managerOtherLayout.setVisibility(View.GONE);
                    followLayout.setVisibility(View.VISIBLE);
                    updateDefaultView();
                } else {
                    managerView.setVisibility(View.VISIBLE);
                    if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                        if (isManager) {
                            managerMeLayout.setVisibility(View.VISIBLE);
                        } else {
                            managerMeLayout.setVisibility(View.GONE);
                        }
                        moreView.setVisibility(View.GONE);
                        managerView.setVisibility(View.GONE);
                        managerOtherLayout.setVisibility(View.GONE);
                        followLayout.setVisibility(View.GONE);
                        defaultView.setVisibility(View.GONE);
                    } else {
                            if (isForbid) {
                                managerOtherLayout.setVisibility(View.VISIBLE);
                            } else {
                                managerOtherLayout.setVisibility(View.GONE);
                            }
                            moreView.setVisibility(View.VISIBLE);
                            managerMeLayout.setVisibility(View.GONE);
                            followLayout.setVisibility(View.VISIBLE);
                            updateDefaultView();
                    }
                }

                break;
            default:
                // The manager button appears only for type 3, with a positive VIP limit, a target
                // whose identity is not 1, 4 or 5, and a target who is not the current user.
                // Objects.equals tolerates a null uid here, but the check below does not.
                if (type == 3 && getVipLevelLimit() > 0 && userInfo.identity != 1 && userInfo.identity != 4 && userInfo.identity != 5 && !Objects.equals(UserInfoConfig.getInstance().id, userInfo.uid)) {
                    managerView.setVisibility(View.VISIBLE);
                } else {
                    managerView.setVisibility(View.GONE);
                }

                // 是你自己的时候
                if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                    if (isManager) {
                        managerMeLayout.setVisibility(View.VISIBLE);
                    } else {
                        managerMeLayout.setVisibility(View.GONE);
                    }
                    moreView.setVisibility(View.GONE);
                    managerOtherLayout.setVisibility(View.GONE);
                    followLayout.setVisibility(View.GONE);
                    defaultView.setVisibility(View.GONE);
                    // 不是你自己的时候
                } else {
                    // In the default branch, another user's card shows more and follow but keeps
                    // managerOtherLayout hidden regardless of isForbid.
                    moreView.setVisibility(View.VISIBLE);

                    managerMeLayout.setVisibility(View.GONE);
                    managerOtherLayout.setVisibility(View.GONE);
                    followLayout.setVisibility(View.VISIBLE);
                    updateDefaultView();
                }
                break;
        }

        // micStatus values 0 to 3 choose the two mic icons as pairs. For example, 3 sets the
        // open-own icon on closeMicView and the open-other icon on banMicView. Any other value
        // sets only banMicView, so closeMicView keeps its previous image.
        switch (userInfo.micStatus) {
            case 0:
                closeMicView.setImageResource(R.drawable.btn_family_close_mic_selector);
                banMicView.setImageResource(R.drawable.btn_family_ban_mic_selector);
                break;
            case 1:
                closeMicView.setImageResource(R.drawable.btn_family_open_mine_mic_selector);
                banMicView.setImageResource(R.drawable.btn_family_ban_mic_selector);
                break;
            case 2:
                closeMicView.setImageResource(R.drawable.btn_family_close_mic_selector);
                banMicView.setImageResource(R.drawable.btn_family_open_other_mic_selector);
                break;
            case 3:
                closeMicView.setImageResource(R.drawable.btn_family_open_mine_mic_selector);
                banMicView.setImageResource(R.drawable.btn_family_open_other_mic_selector);
                break;
            default:
                banMicView.setImageResource(R.drawable.btn_family_ban_mic_selector);
                break;
        }


        // isNotice sets the follow label's text and colour together with its selected state, which
        // the view's selector can use.
        if (isNotice) {
            followView.setText(R.string.focused);
            followView.setTextColor(UiUtils.getColor(R.color.a_bg_color_999999));
            followView.setSelected(true);
        } else {
            followView.setText(R.string.follow2);
            followView.setTextColor(UiUtils.getColor(R.color.white));
            followView.setSelected(false);
        }
        // The avatar, family medal and family frame load through Glide into the fragment's
        // activity context.
        Glide.with(mActivity).load(userInfo.headPic).into(avatarView);
        Glide.with(mActivity).load(userInfo.familyMedal).into(familyMedalView);
        Glide.with(mActivity).load(userInfo.familyFrame).into(familyFrameView);
        // An empty honor icon address hides the honor image instead of loading it.
        if (TextUtils.isEmpty(userInfo.honorIcon)) {
            honorView.setVisibility(View.GONE);
        } else {
            honorView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(honorView.getContext(), honorView, userInfo.honorIcon);
        }
        nickNameView.setText(userInfo.nickname);

        if (TextUtils.isEmpty(userInfo.nicknameColor)) {
            nickNameView.setTextColor(UiUtils.getColor(R.color.white));
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for an unparseable value.
            nickNameView.setTextColor(Color.parseColor(userInfo.nicknameColor));
        }
        // Only a positive wealth level shows the wealth image. Its address comes from
        // Utils.getWealthLevelUrl for that level.
        if (userInfo.wealthLevel > 0) {
            wealthView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(wealthView.getContext(), wealthView, Utils.getWealthLevelUrl(userInfo.wealthLevel));
        } else {
            wealthView.setVisibility(View.GONE);
        }
        ageView.setAge(userInfo.age, userInfo.sex);
        // Identities 1, 4 and 5 each show their own badge image, identity 6 shows the visitor
        // label, and any other identity shows neither.
        switch (userInfo.identity) {
            case 1:
                patriarchView.setImageResource(R.drawable.icon_family_zz);
                patriarchView.setVisibility(View.VISIBLE);
                visitorLabelView.setVisibility(View.GONE);
                break;
            case 4:
                patriarchView.setImageResource(R.drawable.icon_family_sf_fzz);
                patriarchView.setVisibility(View.VISIBLE);
                visitorLabelView.setVisibility(View.GONE);
                break;
            case 5:
                patriarchView.setImageResource(R.drawable.icon_family_sf_zl);
                patriarchView.setVisibility(View.VISIBLE);
                visitorLabelView.setVisibility(View.GONE);
                break;
            case 6:
                patriarchView.setVisibility(View.GONE);
                visitorLabelView.setVisibility(View.VISIBLE);
                break;
            default:
                patriarchView.setVisibility(View.GONE);
                visitorLabelView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 选中最后一条tab
     */
    private void selectGiftTab() {
        // 活动礼物存在
        if (activityGiftFragment != null) {
            // getPosition returns -1 when the adapter no longer holds this page. In that case the
            // current page is left unchanged.
            int position = pagerAdapter.getPosition(activityGiftFragment);
            if (position != -1) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * 收起礼物弹窗
     */
    public void closeSheet() {
        // Closes within 250 ms of the previous guarded tap are ignored. resetSheet below does the
        // same work without this guard.
        if (UiUtils.isFastClick(250)) {
            return;
        }

        hideSheet();
        hideGiftTips();
        sheetShown = false;
    }

    public void resetSheet() {
        hideSheet();
        hideGiftTips();
        sheetShown = false;
    }

    public boolean isSheetShown() {
        // Reflects the last open, bindUserInfo, closeSheet or resetSheet call, and may change
        // before the animation finishes.
        return sheetShown;
    }

    /**
     * 展开
     */
    private void showSheet() {
        // isHiding is cleared first, even if giftRoot is missing. This stops an unfinished hide
        // from setting the view GONE when its animation ends.
        isHiding = false;
        if (giftRoot == null) {
            return;
        }
        giftRoot.setVisibility(View.VISIBLE);

        if (sheetAnimator == null) {
            // Slides giftRoot from 300 dp below its resting place up to 0. The listener added here
            // serves both directions of this one animator.
            sheetAnimator = ObjectAnimator.ofFloat(giftRoot, View.TRANSLATION_Y, UiUtils.dp2px(300), 0);
            sheetAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a hide, which is a reverse, removes the view after finishing or being
                    // cancelled. A show leaves it visible.
                    if (isHiding) {
                        giftRoot.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (isHiding) {
                        giftRoot.setVisibility(View.GONE);
                    }
                }
            });
        }
        sheetAnimator.start();
    }

    /**
     * 收起
     */
    private void hideSheet() {
        // If the sheet was never shown, no animator exists yet, so only the flag changes and
        // giftRoot keeps its current visibility.
        isHiding = true;
        if (sheetAnimator != null) {
            // Plays back from the current position toward 300 dp down. The shared listener then
            // sets giftRoot to GONE.
            sheetAnimator.reverse();
        }
    }

    @Override
    protected void setEventsListeners() {

        giftCountView.setOnClickListener(this::onGiftCountClick);

        // Tapping the panel root closes the sheet through the guarded closeSheet.
        giftRoot.setOnClickListener(this::onPanelClick);

        // Opens the lucky box detail page. It fires only while showGiftTips has left the content
        // view clickable.
        tipsContentView.setOnClickListener(GiftBottomSheetFragment::onLuckyBoxClick);

        openVipDescView.setOnClickListener(this::onVipDescClick);

        // The banner tap uses the selected gift's bannerUrl, which is a separate field from the
        // banner image address.
        UiUtils.setOnClickListener(bannerView, this::onBannerClick);

    }

    private void onGiftCountClick(View v) {
        // The picker is anchored to the count button and receives the selected gift, which may be
        // null. The chosen count comes back as a string.
        LiveGift selectedGift = presenter.getSelectedGift();
        numberPicker.showPicker(giftCountView, selectedGift, count -> updateSendCount(count));
    }

    private void updateSendCount(String count) {
        // Integer.valueOf throws NumberFormatException if the picker returns a non-numeric string.
        giftCountSubject.onNext(Integer.valueOf(count));
    }

    private void onPanelClick(View v) {
        closeSheet();
    }

    private static void onLuckyBoxClick(View v) {
        // Ignores rapid repeat taps, then routes to the web page screen with the full lucky box
        // detail address as "extra_url".
        if (com.chinapay.mobilepayment.utils.Utils.isFastDoubleClick()) {
            return;
        }

        ARouter.getInstance().build("/chat/UrlActivity")
                .withString("extra_url", WebConstants.getFullWebMDomain(WebConstants.WEB_LUCKY_BOX_DETAIL))
                .navigation();
    }

    private void onVipDescClick(View v) {
        openMemberCenter();
    }

    private void onBannerClick(View v) {
        // Does nothing when there is no selection or when the selected gift has no bannerUrl.
        LiveGift selectedGift = presenter.getSelectedGift();
        if(selectedGift == null || TextUtils.isEmpty(selectedGift.bannerUrl)){
            return;
        }
        DanmuHelper.show(mActivity, selectedGift.bannerUrl);
    }

    @Override
    public void onDestroyView() {
        // Both subscriptions are disposed, so neither a pending count update nor a tips timeout
        // touches views that are being torn down.
        if (giftCountDisposable != null && !giftCountDisposable.isDisposed()) {
            giftCountDisposable.dispose();
        }

        if (tipsDisposable != null && !tipsDisposable.isDisposed()) {
            tipsDisposable.dispose();
        }

        if (sheetAnimator != null) {
            // Cancelling fires onAnimationCancel, which sets giftRoot GONE if a hide was in
            // progress. Nulling the field makes showSheet build a fresh animator for the next
            // view.
            sheetAnimator.cancel();
            sheetAnimator = null;
        }

        if (tipsAnimator != null) {
            tipsAnimator.cancel();
            tipsAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters only in onDestroy, so events still reach this instance between onDestroyView
        // and onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnSendPkgGiftEvent event) {
        // updateGiftNum reports whether the package page changed the count for that item. Only
        // then is the selection refreshed, so the send limit in sendGift uses the new count.
        if(packageGiftFragment != null && packageGiftFragment.updateGiftNum(event.getPkgItemsetId(), event.getLeftNum())){
            presenter.refreshSelection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftVisibilityEvent event) {
        if(vipGiftFragment != null){
            // A visibility of 0 shows the VIP page's visibility-controlled content, and any other
            // value hides it.
            vipGiftFragment.setVipVisibility(event.getVisibility() != 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BalanceRefreshEvent event) {
        if (panelListener != null) {
            // Asks the listener to reload the balance, which is expected to come back through
            // updateBalance.
            panelListener.refreshBalance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnPkgGiftChangedEvent event) {
        refreshGifts();
    }

    public abstract void refreshGifts();

    public boolean hasNoGiftData(){
        // True until setGiftData has stored a non-null value.
        return roomGifts == null;
    }

    public void setGiftData(LiveRoomGifts gifts){
        // Only stores the data. showGifts must be called afterwards to rebuild the tabs.
        roomGifts = gifts;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance each time the fragment resumes, provided a listener is set.
        if (panelListener != null) {
            panelListener.refreshBalance();
        }
    }

    public void onGiftTabChanged(boolean visible) {
        if(pagerAdapter != null){
            // Passes the flag to the adapter. Only a true value also refreshes the presenter's
            // selection.
            pagerAdapter.setUpdating(visible);
            if(presenter != null && visible){
                presenter.refreshSelection();
            }
        }
    }

    public void showGifts() {
        // Requires roomGifts to be set. The tabs are built first, then the count options come from
        // giftSendItem.
        buildGiftTabs();
        updateGiftNums(roomGifts.giftSendItem);
    }

    /**
     * 礼物选项卡
     */
    private void buildGiftTabs() {
        // Pages and titles are built as parallel lists in a fixed order: hot, package, VIP,
        // activity. A skipped page also skips its title, so the indices stay aligned.
        List<LiveGiftInternalFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // These casts require the gift lists to be ArrayList instances, because
        // putParcelableArrayList takes an ArrayList. Any other List type throws
        // ClassCastException.
        ArrayList<LiveGift> giftList = (ArrayList<LiveGift>) roomGifts.gifts;

        // 热门礼物
        LiveGiftInternalFragment gift1 = new LiveGiftInternalFragment();
        Bundle args1 = new Bundle();
        args1.putParcelableArrayList("extra_gift_list", giftList);
        gift1.setArguments(args1);
        fragments.add(gift1);
        titles.add(UiUtils.getString(R.string.gift_hot));

        // 包裹礼物
        ArrayList<LiveGift> pkgList = (ArrayList<LiveGift>) roomGifts.packGifts;
        if (pkgList != null && !pkgList.isEmpty()) {
            packageGiftFragment = new LiveGiftInternalFragment();
            // The package page uses TYPE_SINGLE and shows only when packGifts is non-empty.
            packageGiftFragment.setMode(LiveGiftInternalFragment.TYPE_SINGLE);
            Bundle args2 = new Bundle();
            args2.putParcelableArrayList("extra_gift_list", pkgList);
            packageGiftFragment.setArguments(args2);
            fragments.add(packageGiftFragment);
            titles.add(UiUtils.getString(R.string.gift_package));
        }

        // VIP礼物
        ArrayList<LiveGift> vipGifts = (ArrayList<LiveGift>) roomGifts.vipGifts;
        // The VIP page is skipped entirely when isCheckMode() is true or the list is empty.
        if (!AppConfig.getInstance().isCheckMode() && vipGifts != null && !vipGifts.isEmpty()) {
            ArrayList<LiveGift> vipGiftList = new ArrayList<>();

            vipGiftFragment = new LiveGiftInternalFragment();
            vipGiftFragment.setMode(LiveGiftInternalFragment.TYPE_DOUBLE);
            Bundle vipGiftListBun = new Bundle();

            if (!vipGifts.isEmpty()) {
                for (int i = 0; i < vipGifts.size(); i++) {
                    LiveGift vipGift = vipGifts.get(i);
                    // The new list holds the same gift objects, so setting isVipGift also marks
                    // the objects inside roomGifts.vipGifts.
                    vipGift.isVipGift = 1;
                    vipGiftList.add(vipGift);
                }
            }

            vipGiftListBun.putParcelableArrayList("extra_gift_list", vipGiftList);
            vipGiftFragment.setArguments(vipGiftListBun);
            // The visibility-controlled part of the VIP page starts visible only when the user's
            // vipLevel is 0. Later GiftVisibilityEvents can change it.
            vipGiftFragment.setVipVisibility(UserInfoConfig.getInstance().vipLevel == 0 ? View.VISIBLE : View.GONE);
            vipGiftFragment.setOpenVipClickListener(v -> onVipGiftClick(v));
            fragments.add(vipGiftFragment);
            titles.add(UiUtils.getString(R.string.gift_vip));
        }

        // 活动礼物
        ArrayList<LiveGift> activityGift = (ArrayList<LiveGift>) roomGifts.activityGift;
        if(activityGift != null && ! activityGift.isEmpty()){
            activityGiftFragment = new LiveGiftInternalFragment();
            // The activity page uses TYPE_TRIPLE, and selectGiftTab opens on it when it exists.
            activityGiftFragment.setMode(LiveGiftInternalFragment.TYPE_TRIPLE);
            Bundle activityGiftListBun = new Bundle();
            activityGiftListBun.putParcelableArrayList("extra_gift_list", activityGift);
            activityGiftFragment.setArguments(activityGiftListBun);

            fragments.add(activityGiftFragment);
            titles.add(UiUtils.getString(R.string.gift_active));
        }

        // Marks the adapter as updating and refreshes the selection before the new pages are
        // installed.
        onGiftTabChanged(true);

        pagerAdapter.update(fragments, titles);
        // The presenter needs the filled adapter to look up the selected gift across pages.
        presenter.setAdapter(pagerAdapter);

        // 设置Tab布局
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Each tab gets the custom gift_tab layout. The count and null checks cover a
            // TabLayout that has not yet caught up with the adapter.
            if (tabLayout != null && tabLayout.getTabCount() > i) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.gift_tab);
                }
            }
        }

        // The package red dot starts from the stored sp_guard_new_tip flag. Selecting page 1
        // clears it.
        setUnreadVisible(AppConfig.getInstance().sp_guard_new_tip);
    }

    private void onVipGiftClick(View v) {
        openMemberCenter();
    }

    /**
     * 设置可选赠送数量
     */
    private void updateGiftNums(List<LiveGiftNum> giftNums) {
        // Supplies the count options the picker offers.
        numberPicker.setGiftNumbers(giftNums);
    }

    /**
     * 选中礼物后的回调
     *
     * @param gift     被选中的礼物
     * @param selected 被选中的礼物控件
     */
    @Override
    public void onGiftSelected(@Nullable LiveGift gift, TextView selected) {
        // The count button is enabled when nothing is selected or the gift allows multiple sends.
        // Otherwise the count stays at 1.
        giftCountView.setEnabled(gift == null || gift.ifCanSendMultiple());

        // 重置礼物视图
        if (selectedGiftCountView != null) {
            // Resets the previously selected cell's label to "x1" before switching, so only the
            // current cell shows a count above one.
            selectedGiftCountView.setText("x1");
        }

        // 新的礼物视图
        selectedGiftCountView = selected;
        // 多个数量设置为1
        giftCountSubject.onNext(1);
        // Keeps the picker's stored number at "1", matching the labels that were just reset
        // through the subject.
        numberPicker.setGiftNumber("1");

        // 隐藏Tips
        hideGiftTips();

        // 显示下一个Tips
        showGiftTips(gift);
    }

    /**
     * Called for a repeat tap on a gift that allows multiple sends. It parses the number on the
     * count button, asks the picker for the next step, and pushes that value to the labels and the
     * picker. The count button must hold digits, or parseInt throws.
     */
    @Override
    public void onGiftNumChanged(LiveGift gift) {
        // 不可多个礼物发送
        if (!gift.ifCanSendMultiple()) {
            return;
        }

        // 递进数量
        int number = numberPicker.nextNumber(Integer.parseInt(giftCountView.getText().toString()));
        // The subject and the picker are updated together so that onSendClick reads the same count
        // the user sees.
        giftCountSubject.onNext(number);
        numberPicker.setGiftNumber(String.valueOf(number));

        // 隐藏Tips
        hideGiftTips();
    }

    /**
     * 设置未读红点显示
     */
    public void setUnreadVisible(boolean visible) {
        // Shows or removes the red dot on the package tab.
        unreadView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示tips跑马灯
     */
    public void showTipsMarquee() {
        // Uses the configured warning text when present and non-empty, which requires its content
        // to be non-null; otherwise it uses the default string.
        tipsLayout.setVisibility(View.VISIBLE);

        String tips;
        if (AppConfig.getInstance()._treatWarnning != null && !AppConfig.getInstance()._treatWarnning.content.isEmpty()) {
            tips = AppConfig.getInstance()._treatWarnning.content;
        } else {
            tips = UiUtils.getString(R.string.gift_view_tips);
        }
        tipsView.setText(tips);
        // The text width in pixels sets how far the text must travel to leave the screen.
        float width = tipsView.getPaint().measureText(tips);

        if (tipsAnimator != null) {
            // Cancels any running marquee first, so two animators never drive translationX at
            // once.
            tipsAnimator.cancel();
            tipsAnimator = null;
        }

        // Moves the text from the right screen edge to 110 px past its own width on the left. On a
        // 1080 px screen with a 500 px text, it runs from 1080 to -610, covering 1690 px every 12
        // seconds at constant speed and repeating forever.
        tipsAnimator = ObjectAnimator.ofFloat(tipsView, "translationX", ScreenUtils.getScreenWidth(mActivity), -(width + 110));
        tipsAnimator.setDuration(12000);
        tipsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        tipsAnimator.setInterpolator(new LinearInterpolator());
        tipsAnimator.start();
    }

    /**
     * 设置超额提示显示/隐藏
     */
    public void setExcessTipsVisible(boolean visible) {
        // Visible shows the excess tips and anything else removes them from the layout. The
        // confirm and report taps both hide them.
        if (visible) {
            excessTipsLayout.setVisibility(View.VISIBLE);
        } else {
            excessTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据配置Gift物类型判断是否显示rlDefaultView
     */
    private void updateDefaultView(){
        // When hideGiftConfig contains 4, defaultView is hidden; otherwise it is visible. Only the
        // branches for other users' cards call this.
        defaultView.setVisibility(MFConfig.getInstance().hideGiftConfig.contains(4) ? View.GONE : View.VISIBLE);
    }

    /**
     * 跳到会员中心
     */
    private void openMemberCenter() {
        Logger.info("mmmm", "跳到会员中心");
        // Ignores rapid repeat taps and stops if the login helper requires a login. Only then does
        // it close the sheet and post an OpenUrlEvent with the buy panel address.
        if (com.chinapay.mobilepayment.utils.Utils.isFastDoubleClick()) return;
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        closeSheet();
        EventBus.getDefault().post(new OpenUrlEvent(WebConstants.URL_SOCIAL_BUY_PANEL));

    }
}
