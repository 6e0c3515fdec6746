/*
 * Abstract bottom gift panel that loads the room's gift lists, shows them as tabbed pages, and
 * turns a selected gift plus a chosen count into a call to the subclass's sendGift. loadGift
 * stores the response in roomGifts, and onGiftDataReady rebuilds the tabs and the count choices
 * from it. GiftPanelPresenter reports selection and repeat taps back through onGiftSelected and
 * onGiftNumChanged. Counts pass through countSubject to the count labels. The panel slides in from
 * onGiftSent and slides out in hidePanel by reversing the same animator. EventBus events,
 * registered in initData and unregistered in onDestroy, refresh stock, gifts, VIP hints and
 * balance.
 */
package com.gj.rong.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinapay.mobilepayment.utils.Utils;
import com.lormedex.calridex.event.BalanceRefreshEvent;
import com.lormedex.calridex.event.ShowFullWebDialogEvent;
import com.lormedex.calridex.event.VipLevelChangedEvent;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.social.gift.GiftNumberPicker;
import com.lormedex.social.gift.GiftPagerAdapter;
import com.lormedex.social.gift.GiftPanelPresenter;
import com.lormedex.social.gift.LiveGiftInternalFragment;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.danmu.DanmuHelper;
import com.gj.basemodule.image.ImageLoadCallback;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.rong.event.OnGiftUpdateEvent;
import com.gj.rong.event.OnPkgGiftChangedEvent;
import com.gj.rong.event.OnSendPkgGiftEvent;
import com.gj.rong.history.BalanceService;
import com.gj.rong.model.MfBalanceBean;
import com.gj.rong.utils.GiftTextFormatter;
import com.google.android.material.tabs.TabLayout;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatpay.common.ui.RechargeHelper;
import com.zenlemex.login.LoginHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yidui.jiaoyouba.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.UiUtils;

/**
 * 礼物面板公共Fragment
 */
public abstract class BaseBottomGiftFragment extends BaseMvpFragment implements ViewPager.OnPageChangeListener, GiftPanelPresenter.GiftPanelView {

    private ImageView bannerView, senderHeadView, receiverHeadView;
    private TextView senderNameView, receiverNameView;
    private ConstraintLayout senderInfoLayout, receiverInfoLayout;
    /**
     * Built lazily in showPanel and reused for both directions: start() slides the panel in and
     * reverse() slides it out.
     */
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private ConstraintLayout rootLayout;
    private GiftPagerAdapter pagerAdapter;
    /**
     * Holds the pages in pager order and is rebuilt by setupTabs, so an index here is also a
     * ViewPager position; onPageSelected and selectTabForGift rely on that.
     */
    protected ArrayList<LiveGiftInternalFragment> internalFragments = new ArrayList<>();
    private TextView giftCountView;
    private TextView sendView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View tipsContainer;
    private TextView bonusToastView, detailView;
    private TextView balanceView;
    /**
     * Subscription that feeds countSubject values to updateGiftCount; disposed in onDestroyView.
     */
    public Disposable giftSubscription;
    /**
     * The "xN" label of the currently selected gift cell, handed in by onGiftSelected; stays null
     * until a gift has been selected.
     */
    private TextView selectedCountView;
    private GiftPanelPresenter giftSelector;
    private PublishSubject<Integer> countSubject;
    private GiftNumberPicker countPicker;
    @Nullable
    private Disposable tipsTimer;
    /**
     * True once a slide-out has been requested; the animator listener reads it at end or cancel to
     * decide whether rootLayout goes GONE.
     */
    private boolean hidden;
    // tab type: 0- others, 1- relation, 2- CP
    protected int tabType = 0;
    /**
     * Kept across reloads so setupTabs can refresh an existing page instead of creating a new one,
     * and so events and page checks can compare pages by identity.
     */
    protected LiveGiftInternalFragment vipGiftFragment, packGiftFragment, activityGiftFragment, relationGiftFragment, cpGiftFragment, hotGiftFragment;
    protected LiveRoomGifts roomGifts;
    private RechargeHelper rechargeHelper;
    /**
     * Reported by isGiftPanelShown; set in onGiftSent and cleared in hidePanel, not by the
     * animation itself.
     */
    private boolean panelShown;

    /**
     * Does nothing until initWidgets has bound balanceView, so a balance that arrives before the
     * view exists is dropped.
     */
    public void setBalanceText(String data) {
        if (balanceView != null) {
            balanceView.setText(UiUtils.getString(R.string.mf_balance, data));
        }

    }

    @Override
    @SuppressLint("AutoDispose")
    protected void initWidgets() {
        rechargeHelper = new RechargeHelper();
        tabLayout = (TabLayout) mRootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        giftCountView = (TextView) mRootView.findViewById(R.id.tv_gift_count);
        sendView = (TextView) mRootView.findViewById(R.id.tv_send);
        balanceView = (TextView) mRootView.findViewById(R.id.tvBalanceVoice);
        tipsContainer = mRootView.findViewById(R.id.vGiftTipsContainer);
        bonusToastView = (TextView) mRootView.findViewById(R.id.bonus_toast_content);
        detailView = (TextView) mRootView.findViewById(R.id.tvShowDetail);
        rootLayout = (ConstraintLayout) mRootView.findViewById(R.id.rootGift);
        bannerView = (ImageView) mRootView.findViewById(R.id.ivBanner);
        senderNameView = (TextView) mRootView.findViewById(R.id.tvTitle);
        receiverNameView = (TextView) mRootView.findViewById(R.id.tvTitle1);
        senderHeadView = (ImageView) mRootView.findViewById(R.id.ivHead);
        receiverHeadView = (ImageView) mRootView.findViewById(R.id.ivHead1);
        senderInfoLayout = (ConstraintLayout) mRootView.findViewById(R.id.clBannerInfo);
        receiverInfoLayout = (ConstraintLayout) mRootView.findViewById(R.id.clBannerInfo1);

        countPicker = new GiftNumberPicker(getContext());
        giftSelector = new GiftPanelPresenter();
        giftSelector.setView(this);

        // Binding the tabs to the pager makes the TabLayout take its tabs and titles from the
        // adapter whenever pagerAdapter.update runs later.
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby gift tabs does not tear down their views.
        viewPager.setOffscreenPageLimit(3);

        countSubject = PublishSubject.create();
        giftSubscription = countSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) integer -> updateGiftCount(integer));

        // Seeds the count at 1. No cell is selected yet, so only giftCountView receives it.
        countSubject.onNext(1);
        sendView.setOnClickListener(view -> onSendClick(view));
        balanceView.setOnClickListener(view -> onRechargeClick(view));
        UiUtils.setOnClickListener(rootLayout, view -> onCloseClick(view));

    }

    /**
     * Writes the same count in two forms, for example 5 becomes "x5" on the selected cell and "5"
     * on the count button. onGiftNumChanged parses the button text back, so it must stay a bare
     * number.
     */
    private void updateGiftCount(Integer integer) throws Exception {
        if (selectedCountView != null) selectedCountView.setText("x" + integer);
        if (giftCountView != null) giftCountView.setText(String.valueOf(integer));
    }

    /**
     * On the relation tab, rapid repeat clicks are dropped. With no selection nothing is sent. A
     * package gift (non-empty pkgItemsetId) cannot exceed its stock: num 3 with count 10 shows a
     * toast and returns.
     */
    private void onSendClick(View view) {
        if (tabType == 1 && UiUtils.isFastClick()) return;
        LiveGift gift = giftSelector.getSelectedGift();
        if (gift == null) return;
        int count = countPicker.getGiftNumber();
        if (!TextUtils.isEmpty(gift.pkgItemsetId) && count > gift.num) {
            UiUtils.showToast(getString(R.string.live_package_gift_max_c));
            return;
        }
        sendGift(gift, count);
    }

    /**
     * Drops rapid repeat taps so only one recharge dialog is requested.
     */
    private void onRechargeClick(View view) {
        if (UiUtils.isFastClick()) return;
        showRechargeDialog();
    }

    private void onCloseClick(View view) {
        hidePanel();
    }

    /**
     * Outside a BaseMFragmentActivity nothing is shown.
     */
    protected void showRechargeDialog() {
        if (mActivity instanceof BaseMFragmentActivity) {
            rechargeHelper.showRecharge((BaseMFragmentActivity) mActivity, 1);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Guarded because greenrobot EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadGift();
    }

    /**
     * Runs from initData and again on OnPkgGiftChangedEvent. The request is auto-disposed at
     * ON_DESTROY, and each response replaces roomGifts and rebuilds every tab through
     * onGiftDataReady.
     */
    protected void loadGift() {
        BalanceService.getInstance().getRoomGifts()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object object) {
                        handleRoomGifts((LiveRoomGifts) object);
                    }

                    public void handleRoomGifts(LiveRoomGifts response) {
                        roomGifts = response;
                        onGiftDataReady();
                    }
                });

    }

    /**
     * Cancels any pending five-second auto-hide, so a timer left from the previous gift cannot
     * hide tips that were just shown for a new one.
     */
    private void resetTips() {
        tipsContainer.setVisibility(View.INVISIBLE);
        if (tipsTimer != null && !tipsTimer.isDisposed()) tipsTimer.dispose();
    }

    /**
     * Handles two independent parts: the description tip and the image banner. With showType 2 the
     * tip is left-aligned, shows a clickable detail link and stays until reset. Any other showType
     * is centred, has no link and hides itself after 5000 ms. The banner appears only when banner
     * is non-empty and check mode is off.
     */
    @SuppressLint("AutoDispose")
    private void showGiftTips(LiveGift gift) {

        if (gift != null && !TextUtils.isEmpty(gift.description)) {
            if (bonusToastView != null && detailView != null && tipsContainer != null) {
                bonusToastView.setGravity(gift.showType == 2 ? Gravity.START : Gravity.CENTER);
                bonusToastView.setText(GiftTextFormatter.format(getContext(), gift.description, null, null));
                SpannableString clickString = underlineText(UiUtils.getString(R.string.gift_tips_show_detail));
                SpannableString suffixString = new SpannableString(" >");
                SpannableStringBuilder detailText = new SpannableStringBuilder();
                // setSpan runs on the builder after both appends, so the colour covers the
                // underlined label and the " >" suffix together.
                detailText.append(clickString).append(suffixString).setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.color_73f7cd)), 0, detailText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailView.setText(detailText);
                detailView.setVisibility(gift.showType == 2 ? View.VISIBLE : View.GONE);
                tipsContainer.setVisibility(View.VISIBLE);
                if (gift.showType == 2) {
                    bonusToastView.setClickable(true);
                } else {
                    bonusToastView.setClickable(false);
                    // The disposable is stored in tipsTimer so resetTips can cancel this
                    // auto-hide.
                    tipsTimer = Observable.timer(5000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Long>) l -> hideTips(l));
                }
            }
        }
        if (gift != null && !TextUtils.isEmpty(gift.banner) && !AppConfig.getInstance().isCheckMode()) {
            // The head images and name rows appear only when both sender and receiver info are
            // present; otherwise both rows are hidden while the banner image still loads.
            if (gift.userInfo != null && gift.toUserInfo != null) {
                senderInfoLayout.setVisibility(View.VISIBLE);
                receiverInfoLayout.setVisibility(View.VISIBLE);
                UiUtils.setOnClickListener(senderHeadView, view -> openSenderProfile(gift, view));
                UiUtils.setOnClickListener(receiverHeadView, view -> openReceiverProfile(gift, view));
                ImageLoader.getInstance().loadImage(senderHeadView.getContext(), senderHeadView, gift.userInfo.getHeadPic());
                ImageLoader.getInstance().loadImage(receiverHeadView.getContext(), receiverHeadView, gift.toUserInfo.getHeadPic());
                // Produces two lines: the name, a colon, then the nickname passed through
                // UiUtils.ellipsize with a limit of 4.
                senderNameView.setText(gift.userInfo.getName() + ":\n" + UiUtils.ellipsize(gift.userInfo.getNickname(), 4));
                receiverNameView.setText(gift.toUserInfo.getName() + ":\n" + UiUtils.ellipsize(gift.toUserInfo.getNickname(), 4));
            } else {
                senderInfoLayout.setVisibility(View.GONE);
                receiverInfoLayout.setVisibility(View.GONE);
            }

            // The load is asynchronous, and bannerView becomes visible only in onResourceReady.
            // The other callbacks leave the banner as it is.
            ImageLoader.getInstance().loadDrawable(bannerView.getContext(), gift.banner, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
                    // Sets the constraint ratio from the image's intrinsic size, so a 750 by 200
                    // drawable gives "750:200" and the banner keeps the image's proportions at the
                    // laid-out width.
                    layoutParams.dimensionRatio = drawable.getIntrinsicWidth() + ":" + drawable.getIntrinsicHeight();
                    bannerView.setLayoutParams(layoutParams);
                    bannerView.setImageDrawable(drawable);
                    bannerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception exception, Drawable drawable) {

                }

                @Override
                public void onLoadStarted(Drawable drawable) {

                }

                @Override
                public void onLoadCleared(Drawable drawable) {

                }
            });
        } else {
            // No banner, or check mode: the image and both user rows are hidden together.
            bannerView.setVisibility(View.GONE);
            senderInfoLayout.setVisibility(View.GONE);
            receiverInfoLayout.setVisibility(View.GONE);
        }
    }

    private void hideTips(Long l) throws Exception {
        tipsContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the profile of the sender recorded on the gift; it is only wired up when userInfo is
     * non-null.
     */
    private static void openSenderProfile(LiveGift gift, View view) {
        OtherInfoActivity.start(view.getContext(), gift.userInfo.getUid());
    }

    private static void openReceiverProfile(LiveGift gift, View view) {
        OtherInfoActivity.start(view.getContext(), gift.toUserInfo.getUid());

    }

    /**
     * Underlines the whole string, from 0 to its length.
     */
    private SpannableString underlineText(String content) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Despite the name, this opens the panel. It first recomputes package gift times and refreshes
     * the package page, then slides in. If tabTitle is non-empty, the matching gift is selected
     * after a 400 ms delay via mHandler. Otherwise the activity tab is chosen; a -1 position from
     * getPosition is ignored by selectTab.
     */
    public void onGiftSent(String tabTitle) {
        if (packGiftFragment != null) {
            if (roomGifts != null) {
                roomGifts.calcPackGiftTime();
                packGiftFragment.notifyDataChanged();
            }
        }

        showPanel();
        panelShown = true;
        // No selected cell yet means nothing has been chosen, so the selection is reset.
        if (selectedCountView == null && giftSelector != null) {
            giftSelector.resetSelection();
        }

        if (!TextUtils.isEmpty(tabTitle)) {
            mHandler.postDelayed(() -> selectTabForGift(tabTitle), 400);
        } else if (activityGiftFragment != null) {
            selectTab(pagerAdapter.getPosition(activityGiftFragment));
        }
    }

    /**
     * The first page whose selectGift returns true becomes current, and later pages are not asked.
     * If none matches, the page does not change.
     */
    private void selectTabForGift(String tabTitle) {
        for (int i = 0; i < internalFragments.size(); i++) {
            if (internalFragments.get(i).selectGift(tabTitle)) {
                selectTab(i);
                break;
            }
        }
    }

    /**
     * -1 means "not found" and leaves the current page untouched.
     */
    public void selectTab(int i) {
        if (i != -1) viewPager.setCurrentItem(i);
    }

    /**
     * Clears panelShown at once, even though the slide-out animation is still running.
     */
    public void hidePanel() {
        animatePanelOut();
        resetTips();
        panelShown = false;
    }

    public boolean isGiftPanelShown() {
        return panelShown;
    }

    /**
     * hidden is cleared first so the listener does not hide the panel when this run ends. The
     * animator is created once, moving rootLayout from 300 dp below to its resting place;
     * reversing it plays the same path back.
     */
    private void showPanel() {
        hidden = false;
        // Before initWidgets only the flag changes and nothing is animated.
        if (rootLayout == null) return;
        rootLayout.setVisibility(View.VISIBLE);
        // The listener fires for both directions, but only acts when hidden is set. That way only
        // a finished or cancelled slide-out sets rootLayout to GONE.
        if (slideInAnimator == null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, View.TRANSLATION_Y, UiUtils.dpToPx(300), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (hidden) {
                        rootLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (hidden) {
                        rootLayout.setVisibility(View.GONE);
                    }
                }
            });
            slideInAnimator = animator;
        }

        slideInAnimator.start();
    }

    /**
     * Reverse plays from 0 to 300 dp, then the listener hides the view. If the panel was never
     * shown, there is no animator and nothing moves.
     */
    private void animatePanelOut() {
        hidden = true;
        if (slideInAnimator != null) {
            slideInAnimator.reverse();
        }
    }

    @Override
    protected void setEventsListeners() {
        // Tapping the count button opens the count picker.
        giftCountView.setOnClickListener(view -> onSendCountClick(view));
        // Tapping the tip text opens the lucky box page; the tap only registers while the text is
        // clickable (showType 2).
        bonusToastView.setOnClickListener(v -> openLuckyBoxDetail(v));
        // Tapping the banner opens the selected gift's bannerUrl.
        UiUtils.setOnClickListener(bannerView, view -> onBannerClick(view));
    }

    /**
     * The count picker is disabled on the relation tab. It is given the selected gift, which may
     * be null, and reports the chosen count as a string.
     */
    private void onSendCountClick(View view) {
        if (tabType == 1) return;
        LiveGift gift = giftSelector.getSelectedGift();
        countPicker.showPicker(giftCountView, gift, count -> onCountSelected(count));
    }

    /**
     * Expects a decimal string from the picker; the parsed value goes through countSubject to both
     * count labels.
     */
    private void onCountSelected(String count) {
        countSubject.onNext(Integer.valueOf(count));
    }

    /**
     * Ignores fast double taps, then routes to the URL activity with the full lucky box detail
     * address in "extra_url".
     */
    private static void openLuckyBoxDetail(View view) {
        if (Utils.isFastDoubleClick()) return;
        ARouter.getInstance().build("/chat/UrlActivity").withString("extra_url", WebConstants.getFullWebMDomain(WebConstants.WEB_LUCKY_BOX_DETAIL)).navigation();
    }

    /**
     * Does nothing without a selected gift or with an empty bannerUrl.
     */
    private void onBannerClick(View view) {
        LiveGift gift = giftSelector.getSelectedGift();
        if (gift != null && !TextUtils.isEmpty(gift.bannerUrl)) {
            DanmuHelper.show(mActivity, gift.bannerUrl);
        }
    }

    /**
     * Stops count updates and drops the animators. The slide animator targets the old rootLayout,
     * so nulling it makes showPanel build a new one for the next view.
     */
    @Override
    public void onDestroyView() {
        if (giftSubscription != null && !giftSubscription.isDisposed()) {
            giftSubscription.dispose();
        }

        if (slideInAnimator != null) {
            slideInAnimator.cancel();
            slideInAnimator = null;
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
            slideOutAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnSendPkgGiftEvent event) {
        // updateGiftNum receives the remaining stock for the sent package item. The selection is
        // refreshed only when the package page reports that it changed something.
        if (packGiftFragment != null && packGiftFragment.updateGiftNum(event.getPkgItemsetId(), event.getLeftNum())) {
            giftSelector.refreshSelection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnGiftUpdateEvent event) {
        // Offers the updated gift to each page in tab order and stops at the first page that
        // accepts it.
        for (int i = 0; i < internalFragments.size(); i++) {
            if (internalFragments.get(i).refreshGift(event.getGift())) {
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipLevelChangedEvent event) {
        if (vipGiftFragment != null) {
            // The open-VIP prompt is visible only while the VIP level is 0.
            vipGiftFragment.setVipVisibility(event.getVipLevel() != 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BalanceRefreshEvent event) {
        // Re-queries the balance rather than taking a value from the event.
        getBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnPkgGiftChangedEvent event) {
        // The package contents changed, so the full gift list is reloaded and every tab rebuilt.
        loadGift();
    }

    /**
     * Runs on every onResume and on each BalanceRefreshEvent. The request is auto-disposed at
     * ON_DESTROY, and the returned balance string is written through setBalanceText.
     */
    public void getBalance() {
        BalanceService.getInstance().getBalance(0)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object object) {
                        handleBalance((MfBalanceBean) object);
                    }

                    public void handleBalance(MfBalanceBean response) {
                        setBalanceText(response.balance);
                    }
                });
    }

    /**
     * True until either loadGift has returned or setRoomGifts has been called with data.
     */
    public boolean isGiftDataMissing() {
        return roomGifts == null;
    }

    /**
     * Only stores the data; the tabs are not rebuilt until onGiftDataReady is called.
     */
    public void setRoomGifts(LiveRoomGifts roomGifts) {
        this.roomGifts = roomGifts;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBalance();
    }

    /**
     * Requires a non-null roomGifts and a completed initWidgets, because it uses pagerAdapter,
     * giftSelector and countPicker.
     */
    public void onGiftDataReady() {
        setupTabs();
        setGiftNums(roomGifts.giftSendItem);
    }

    /**
     * Tab order is fixed: hot first and always present, then relation, CP, package, VIP and
     * activity, each added only when its list is non-empty. VIP is also skipped in check mode.
     */
    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        // Cleared so indices are rebuilt to match the new page order exactly.
        internalFragments.clear();

        hotGiftFragment = getOrCreateFragment((ArrayList<LiveGift>) roomGifts.gifts, hotGiftFragment);
        internalFragments.add(hotGiftFragment);
        tabs.add(UiUtils.getString(R.string.gift_hot));

        ArrayList<LiveGift> relationGifts = (ArrayList<LiveGift>) roomGifts.relationGifts;
        if (relationGifts != null && !relationGifts.isEmpty()) {
            relationGiftFragment = getOrCreateFragment(relationGifts, relationGiftFragment);
            internalFragments.add(relationGiftFragment);
            tabs.add(UiUtils.getString(R.string.gift_ties));
        }
        ArrayList<LiveGift> cpGifts = (ArrayList<LiveGift>) roomGifts.cpGifts;
        if (cpGifts != null && !cpGifts.isEmpty()) {
            cpGiftFragment = getOrCreateFragment(cpGifts, cpGiftFragment);
            internalFragments.add(cpGiftFragment);
            tabs.add(UiUtils.getString(R.string.gift_cp));
        }

        ArrayList<LiveGift> pkgGifts = (ArrayList<LiveGift>) roomGifts.packGifts;
        if (pkgGifts != null && !pkgGifts.isEmpty()) {
            if (packGiftFragment == null) {
                packGiftFragment = new LiveGiftInternalFragment();
                packGiftFragment.setMode(LiveGiftInternalFragment.TYPE_SINGLE);
                Bundle data = new Bundle();
                data.putParcelableArrayList("extra_gift_list", pkgGifts);
                packGiftFragment.setArguments(data);
            } else {
                packGiftFragment.setGifts(pkgGifts);
                packGiftFragment.refresh();
            }
            internalFragments.add(packGiftFragment);
            tabs.add(UiUtils.getString(R.string.gift_package));
        }

        ArrayList<LiveGift> vipGifts = (ArrayList<LiveGift>) roomGifts.vipGifts;
        if (!AppConfig.getInstance().isCheckMode() && vipGifts != null && !vipGifts.isEmpty()) {
            // Each VIP gift is flagged in place with isVipGift = 1 before being handed to the
            // page.
            for (LiveGift vipGift : vipGifts) {
                vipGift.isVipGift = 1;
            }
            if (vipGiftFragment == null) {
                vipGiftFragment = new LiveGiftInternalFragment();
                vipGiftFragment.setMode(LiveGiftInternalFragment.TYPE_DOUBLE);
                Bundle data = new Bundle();
                data.putParcelableArrayList("extra_gift_list", vipGifts);
                vipGiftFragment.setArguments(data);
                // Takes its initial prompt state from the stored VIP level; VipLevelChangedEvent
                // keeps it current afterwards.
                vipGiftFragment.setVipVisibility(UserInfoConfig.getInstance().vipLevel != 0 ? View.GONE : View.VISIBLE);
                vipGiftFragment.setOpenVipClickListener(view -> onVipGiftClick(view));
            } else {
                vipGiftFragment.setGifts(vipGifts);
                vipGiftFragment.refresh();
            }
            internalFragments.add(vipGiftFragment);
            tabs.add(UiUtils.getString(R.string.gift_vip));
        }

        ArrayList<LiveGift> activeGifts = (ArrayList<LiveGift>) roomGifts.activityGift;
        if (activeGifts != null && !activeGifts.isEmpty()) {
            // Activity gifts are flagged with isVipGift = 1 in the same way as VIP gifts.
            for (LiveGift activeGift : activeGifts) {
                activeGift.isVipGift = 1;
            }
            if (activityGiftFragment == null) {
                activityGiftFragment = new LiveGiftInternalFragment();
                activityGiftFragment.setMode(LiveGiftInternalFragment.TYPE_TRIPLE);
                Bundle data = new Bundle();
                data.putParcelableArrayList("extra_gift_list", activeGifts);
                activityGiftFragment.setArguments(data);
            } else {
                activityGiftFragment.setGifts(activeGifts);
                activityGiftFragment.refresh();
            }
            internalFragments.add(activityGiftFragment);
            tabs.add(UiUtils.getString(R.string.gift_active));
        }

        // The adapter gets the new pages and titles, and the presenter is pointed at it so
        // selection tracking follows the rebuilt pages.
        pagerAdapter.update(internalFragments, tabs);
        giftSelector.setAdapter(pagerAdapter);

        // Gives each tab the gift_tab custom view, bounded by the tab count in case the TabLayout
        // has fewer tabs than the adapter has pages.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (tabLayout != null && tabLayout.getTabCount() > i) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.gift_tab);
                }
            }
        }
        // Restores the package tab's unread dot from the stored flag, because the custom views
        // were just replaced.
        setUnreadVisible(AppConfig.getInstance().sp_guard_new_tip);
    }

    private void onVipGiftClick(View view) {
        openBuyPanel();
    }

    /**
     * An existing page gets the new list and refreshes in place. A new page receives its list
     * through the "extra_gift_list" argument, since it has no view yet.
     */
    private LiveGiftInternalFragment getOrCreateFragment(ArrayList<LiveGift> gifts, LiveGiftInternalFragment currentFragment) {
        if (currentFragment != null) {
            currentFragment.setGifts(gifts);
            currentFragment.refresh();
            return currentFragment;
        } else {
            LiveGiftInternalFragment fragment = new LiveGiftInternalFragment();
            Bundle data = new Bundle();
            data.putParcelableArrayList("extra_gift_list", gifts);
            fragment.setArguments(data);
            return fragment;
        }
    }

    /**
     * Loads the selectable counts from the room's giftSendItem list.
     */
    private void setGiftNums(List<LiveGiftNum> nums) {
        countPicker.setGiftNumbers(nums);
    }

    /**
     * Called only with a selected gift; for package gifts the count has already been checked
     * against stock.
     */
    protected abstract void sendGift(@org.jetbrains.annotations.NotNull LiveGift gift, int count);

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Selection is refreshed on every page change, so state from the previous page is
        // re-evaluated.
        giftSelector.refreshSelection();
        // Opening the package tab clears the new-gift flag and hides its unread dot.
        if (internalFragments.get(i) == packGiftFragment) {
            AppConfig.getInstance().setHasNewPkgGift(false);
            setUnreadVisible(false);
        }
        // tabType drives the relation-tab rules elsewhere: click throttling, a disabled count
        // picker and no count stepping.
        if (internalFragments.get(i) == relationGiftFragment) {
            tabType = 1;
        } else if (internalFragments.get(i) == cpGiftFragment) {
            tabType = 2;
        } else {
            tabType = 0;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onGiftSelected(@Nullable LiveGift gift, TextView selectedView) {
        giftCountView.setEnabled(gift == null || gift.ifCanSendMultiple());
        if (selectedCountView != null) selectedCountView.setText("x1");
        selectedCountView = selectedView;
        countSubject.onNext(1);
        countPicker.setGiftNumber("1");
        resetTips();
        showGiftTips(gift);
    }

    @Override
    public void onGiftNumChanged(LiveGift gift) {
        // Ignored for single-send gifts and on the relation tab.
        if (!gift.ifCanSendMultiple() || tabType == 1) return;
        // Reads the current count back from the button text. The picker's nextNumber picks the
        // following step, and the result is pushed to both labels and the picker.
        int currentCount = Integer.parseInt(giftCountView.getText().toString());
        int nextCount = countPicker.nextNumber(currentCount);

        countSubject.onNext(nextCount);
        countPicker.setGiftNumber(String.valueOf(nextCount));
        resetTips();
    }

    /**
     * Finds the first tab whose text equals the package title and toggles the iv_unread view in
     * its custom view. If there is no such tab, or it has no custom view yet, nothing changes.
     */
    public void setUnreadVisible(boolean show) {
        if (tabLayout == null) return;
        String giftSleepUnlockTip = UiUtils.getString(R.string.gift_package);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab sleepTab = tabLayout.getTabAt(i);
            if (sleepTab == null || sleepTab.getText() == null || !(sleepTab.getText().toString().equals(giftSleepUnlockTip)) || sleepTab.getCustomView() == null) {
                continue;
            }
            View unreadView = sleepTab.getCustomView().findViewById(R.id.iv_unread);
            if (unreadView != null) unreadView.setVisibility(show ? View.VISIBLE : View.GONE);
            break;
        }
    }

    /**
     * Double taps and users who still need to log in stop here. Otherwise the panel closes and the
     * buy page opens as a full web dialog.
     */
    private void openBuyPanel() {
        if (Utils.isFastDoubleClick()) return;
        if (LoginHelper.needLogin(getActivity())) return;
        hidePanel();
        EventBus.getDefault().post(new ShowFullWebDialogEvent(WebConstants.URL_SOCIAL_BUY_PANEL));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base_bottom_gift;
    }
}
