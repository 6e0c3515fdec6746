/*
 * Shows gifts as swipeable pages of four-column grids, keeps one gift highlighted and updates
 * pages when stock changes. loadGifts splits the flat list into pages on an io thread with
 * GiftIndexFinder.splitToPages; applyGifts then, on the main thread, sizes recyclerViews to the
 * page count and hands the pages to GiftPageAdapter, which reuses those views and diff-updates
 * them when rebound. The highlight lives in selectedPosition as {page, index}; taps arrive through
 * onGiftSelected and go on to itemListener. A selection from setSavedSelection is cleared from
 * view after the next load by restoreSelection.
 */
package com.lormedex.social.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.ui.widget.banner.PagerIndicator;
import com.lormedex.calridex.ui.widget.recyclerview.AdapterDiffHelper;
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback;
import com.lormedex.social.itembinder.GiftItemBinder;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.yidui.jiaoyouba.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.log.Logger;

public class LiveGiftInternalFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        GiftPageController, GiftItemListener {

    public static final String ARG_GIFT_LIST = "extra_gift_list";

    /**
     * Not final; TYPE_DEFAULT has no initializer and starts at 0.
     */
    public static int TYPE_DEFAULT;
    public static int TYPE_SINGLE = 1;
    public static int TYPE_DOUBLE = 2;
    public static int TYPE_TRIPLE = 3;

    private ViewPager viewPager;
    private PagerIndicator indicator;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private GiftPageAdapter pagerAdapter;
    /**
     * Receives each pick after this fragment has moved its own highlight; may be null, in which
     * case picks stay local.
     */
    private GiftItemListener itemListener;
    private List<LiveGift> gifts;
    private LinearLayout vipView;
    private TextView openVipButton;
    /**
     * One RecyclerView per page, kept across reloads so pages are reused; GiftPageAdapter holds
     * this same list after applyGifts.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Set to true only by setSavedSelection and back to false by restoreSelection, which runs
     * after the next load or from clearSelection.
     */
    private boolean pendingRestore = false;
    private int[] savedSelection;

    /**
     * 当前选中的礼物位置
     */
    private int[] selectedPosition; // 当前分页索引[0]和列表索引[1]
    /**
     * Last page and index passed to onGiftSelected. Unlike selectedPosition, they are not reset on
     * restore or gift removal. updateGiftNum checks selectedPosition to decide whether to keep a highlight.
     */
    private int selectedPage;
    private int selectedItem;
    /**
     * Passed to each GiftItemBinder when its page view is created, so it must be set before those
     * views exist to affect them.
     */
    private int mode = 0;

    private View.OnClickListener openVipClickListener; // 开通VIP监听
    /**
     * Kept so setEventsListeners can apply it once the view exists, as is done with
     * openVipClickListener.
     */
    private int vipVisibility = View.GONE; // 开通VIP显示/隐藏

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void initWidgets() {
        viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        indicator = (PagerIndicator) mRootView.findViewById(R.id.indicator);
        vipView = (LinearLayout) mRootView.findViewById(R.id.llDefaultVipView); // 开通VIP布局
        openVipButton = (TextView) mRootView.findViewById(R.id.tvOpenVip);
        pagerAdapter = new GiftPageAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, (page, position) -> transformPage(page, position));
    }

    @Override
    protected void initMembers() {
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_gift_internal;
    }

    @Override
    protected void setEventsListeners() {
        vipView.setVisibility(vipVisibility); // 开通VIP布局
        openVipButton.setOnClickListener(openVipClickListener);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reset on every data setup, so no highlight carries over; with no arguments nothing
        // loads, even if setGifts was called.
        selectedPosition = new int[]{-1, -1};
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        List<LiveGift> ls = arguments.getParcelableArrayList(ARG_GIFT_LIST);
        // A list given through setGifts takes precedence over the argument list.
        if (gifts != null) {
            ls = gifts;
        } else if (ls == null) {
            return;
        }
        loadGifts(ls, true);
    }

    @SuppressLint("AutoDispose")
    protected void loadGifts(List<LiveGift> gifts, boolean rebuild) {
        // Stored at once, before the split finishes, so lookups in updateGiftNum and selectGift
        // use the new flat list while the pages may still show the old split.
        this.gifts = gifts;
        // Splitting runs on an io thread; applyGifts and a pending restoreSelection run on the
        // main thread when the result arrives.
        Observable.just(gifts)
                .map(GiftIndexFinder::splitToPages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkErrorObserver<List<List<LiveGift>>>() {

                    @Override
                    public void onNext(List<List<LiveGift>> value) {
                        onGiftsLoaded(value);
                    }

                    public void onGiftsLoaded(List<List<LiveGift>> gifts) {
                        applyGifts(gifts, rebuild);
                        // Restoring after applyGifts makes the saved page and index address the
                        // freshly bound pages.
                        if (pendingRestore) {
                            restoreSelection();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the pages keep their previous content.
                        Logger.e(LiveGiftInternalFragment.this.TAG, e.getMessage() == null ? "null" : e.getMessage());
                        e.printStackTrace();
                    }
                });
    }

    public void setGifts(List<LiveGift> gifts) {
        this.gifts = gifts;
    }

    public void refresh() {
        // Skips the reload once the fragment is detached or its activity is finishing or
        // destroyed, since applying the result touches views.
        if (!isAdded() || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        loadGifts(gifts, true);
    }

    // Page transformer hook, no transition effect is applied.
    private static void transformPage(View view, float position) {
    }

    private RecyclerView createPageView(int position) {
        RecyclerView recyclerView = new RecyclerView(mActivity);
        recyclerView.setHasFixedSize(true);
        // Page views draw item views from one shared pool, so a view created for one page can be
        // reused by another.
        recyclerView.setRecycledViewPool(recycledViewPool); // Share the pool.
        // Without an item animator, notifyItemChanged for a highlight change redraws the cell
        // without a change animation.
        recyclerView.setItemAnimator(null);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(layoutManager);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The binder gets this fragment as its GiftItemListener and the page index, which comes
        // back as the page argument of onGiftSelected.
        adapter.register(LiveGift.class, new GiftItemBinder(this, isCompact(), mode, position));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private void applyGifts(List<List<LiveGift>> gifts, boolean refresh) {

        if (refresh) { // 重新加载
            if (recyclerViews.isEmpty()) { // 第一次进入
                for (int i = 0; i < gifts.size(); i++) {
                    RecyclerView recyclerView = createPageView(i);
                    recyclerViews.add(recyclerView);
                }
            } else {
                if (recyclerViews.size() < gifts.size()) { // 当数据更新时，新数据 大于 view
                    for (int i = recyclerViews.size(); i < gifts.size(); i++) {
                        RecyclerView recyclerView = createPageView(i);
                        recyclerViews.add(recyclerView);
                    }
                }
                if (recyclerViews.size() > gifts.size()) { // 当数据更新时，新数据 小于 view
                    // Trims from the end, so the remaining views keep the page indexes their
                    // binders were created with.
                    for (int i = recyclerViews.size() - 1; i >= gifts.size(); i--) {
                        recyclerViews.remove(i);
                    }
                }
            }
            pagerAdapter.setRecyclerViews(recyclerViews);
        } else {
            // 防止setGifts时recyclerViews的列表大于数据长度
            if (gifts.size() != pagerAdapter.getGifts().size()) {
                // Without rebuild, one view is dropped from the end when the page count changed;
                // getCount still reports the old count here, so when 3 pages shrink to 2 the view
                // at index 2 is removed.
                recyclerViews.remove(pagerAdapter.getCount() - 1);
            }
        }
        // Save the position of selected ViewPager item.
        int selectedPage = !refresh ? viewPager.getCurrentItem() : -1;
        // setGifts clears the adapter's selection, so every page is reported changed and rebound
        // against the new split.
        pagerAdapter.setGifts(gifts);
        indicator.setTotal(gifts.size());

        if (selectedPage != -1) {
            // 处理列表中礼物数量减少
            selectedPage = selectedPage >= pagerAdapter.getCount() ? pagerAdapter.getCount() - 1 : selectedPage;
            viewPager.setCurrentItem(selectedPage, true);
            indicator.setSelectPosition(selectedPage);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setSelectPosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onStart() {
        // Registering in onStart and removing in onStop pairs the calls, so start and stop cycles
        // never add this listener twice.
        super.onStart();
        // 添加下ViewPager的滑动监听
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 移除掉ViewPager的滑动监听
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * Moves the single highlight: the previous and new pages are marked for rebinding, the old
     * item is cleared and the new one set, then the pick goes to itemListener. Tapping the already
     * highlighted item clears and sets it again, so it stays selected.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onGiftSelected(int index, LiveGift gift, TextView countText, int page) {
        int prev_page = selectedPosition[0];
        int prev_index = selectedPosition[1];
        if (pagerAdapter != null) {
            // Both pages make getItemPosition return POSITION_NONE, so both are re-instantiated
            // and re-diffed.
            pagerAdapter.setSelection(prev_page, page);
        }
        // Cancel previous selection
        // 清除选择了多个条目的情况
        if (prev_page != -1 && prev_index != -1) {
            setGiftSelected(prev_page, prev_index, false);
        }
        setGiftSelected(page, index, true);
        selectedPosition[0] = page;
        selectedPosition[1] = index;
        selectedPage = page;
        selectedItem = index;

        // A null gift still moves the highlight but is not forwarded.
        if (gift != null) {
            notifyGiftSelected(gift, countText, page);
        }
    }

    /**
     * With a pending saved selection, this clears that gift's highlight; otherwise it clears the current one.
     * The selection always ends as {-1, -1} and pendingRestore as false. Because selectedPosition
     * takes the saved array itself, the -1 writes also change the caller's array.
     */
    private void restoreSelection() {
        if (pendingRestore && savedSelection != null) {
            selectedPosition = savedSelection;
        } else if (selectedPosition == null || selectedPosition.length < 2) {
            selectedPosition = new int[]{-1, -1};
        }

        // When the page is -1 both selection slots become -1, which makes every page rebind;
        // otherwise only that page is rebound.
        pagerAdapter.setSelection(selectedPosition[0], -1);
        setGiftSelected(selectedPosition[0], selectedPosition[1], false);
        selectedPosition[0] = -1;
        selectedPosition[1] = -1;
        pendingRestore = false;
    }

    private void notifyGiftSelected(LiveGift gift, TextView tv_gift_number, int index) {
        final GiftItemListener listener = itemListener;
        if (listener != null) {
            // The index is sent as -1 and the page goes in the last argument.
            listener.onGiftSelected(-1, gift, tv_gift_number, index);
        }
    }

    /**
     * Sets the remaining count of gift id. res[0] and res[1] are used as page and index, and
     * res[2] when present as the index in the flat gifts list. At zero or below the gift leaves
     * the flat list, pages reload without rebuild and true is returned; a positive count rebinds
     * that page and keeps the highlight only if it is the selected gift. A null or short res
     * reloads pages and clears the selection; a -1 result changes nothing.
     */
    public boolean updateGiftNum(String id, int remainNum) {
        boolean shouldFlashCountText = false;
        int[] res = GiftIndexFinder.findPosition(gifts, id, false);
        if (res != null && res.length >= 2) {
            int first = res[0], second = res[1];
            if (first != -1 && second != -1) {
                LiveGift gift = getGift(first, second);
                // Out of range for the current split, so nothing changes and false is returned.
                if (gift == null) {
                    return shouldFlashCountText;
                }
                gift.num = remainNum;
                if (gift.num <= 0) {
                    if (res.length > 2) {
                        int realIndex = res[2];
                        gifts.remove(realIndex);
                    }
                    loadGifts(gifts, false);
                    // Cleared at once, while the reload is applied later on the main thread.
                    selectedPosition[0] = -1;
                    selectedPosition[1] = -1;
                    shouldFlashCountText = true;
                } else {
                    // setSelection(-1, first) leaves only page first to be re-diffed, so the new
                    // count is shown.
                    pagerAdapter.setSelection(-1, first);
                    // Re-applying the current state still notifies the cell, so its count redraws
                    // without moving the highlight.
                    boolean state = selectedPosition[0] == first && selectedPosition[1] == second;
                    setGiftSelected(first, second, state);
                    shouldFlashCountText = false;
                }

            }

        } else {
            loadGifts(gifts, false);
            selectedPosition[0] = -1;
            selectedPosition[1] = -1;
        }

        return shouldFlashCountText;
    }

    @SuppressWarnings("unchecked")
    public boolean refreshGift(LiveGift gift) {
        int[] res = GiftIndexFinder.findPosition(gifts, gift.id, true);
        if (res != null && res.length >= 2) {
            int f = res[0], s = res[1];
            if (f != -1 && s != -1) {
                // f must be below the number of page views for get to succeed.
                RecyclerView.Adapter ad = pagerAdapter.getRecyclerViews().get(f).getAdapter();
                if (ad != null) {
                    ad.notifyItemChanged(s);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean selectGift(String id) {
        int[] res = GiftIndexFinder.findPosition(gifts, id, true);
        if (res != null && res.length >= 2) {
            int f = res[0], s = res[1];
            if (f != -1 && s != -1) {
                viewPager.setCurrentItem(f, true); // Show item
                LiveGift gift = getGift(f, s);
                if (gift != null) {
                    gift.autoSelected = true;
                    RecyclerView.Adapter ad = pagerAdapter.getRecyclerViews().get(f).getAdapter();
                    if (ad != null) {
                        ad.notifyItemChanged(s);
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void setGiftSelected(int page, int index, boolean selected) {

        if (page == -1 || index == -1) {
            return;
        }

        LiveGift gift = getGift(page, index);
        if (gift != null) {
            gift.isSelected = selected;
        }

        RecyclerView.Adapter ad = pagerAdapter.getRecyclerViews().get(page).getAdapter();
        if (ad != null) {
            ad.notifyItemChanged(index);
        }
    }

    private LiveGift getGift(int page, int index) {
        // Only upper bounds are checked; every caller filters -1 before calling.
        if (page >= pagerAdapter.getGifts().size()) { // index比总页数大
            return null;
        }
        if (index >= pagerAdapter.getGifts().get(page).size()) { // index比该页的条目数大
            return null;
        }
        return pagerAdapter.getGifts().get(page).get(index);
    }

    /**
     * Subclasses may override; the value is read when each page view is created.
     */
    protected boolean isCompact() {
        return false;
    }

    @Override
    public void setItemListener(GiftItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void clearSelection() {
        // pagerAdapter is created in initWidgets, so without it there are no pages to clear.
        if (pagerAdapter == null) return;
        // A tracked highlight, or an array too short to hold one, is cleared through
        // restoreSelection, which also uses a pending saved selection.
        if (selectedPosition != null && (selectedPosition.length < 2 || selectedPosition[0] != -1 || selectedPosition[1] != -1)) {
            restoreSelection();
            return;
        }

        // Otherwise scans every page, clears the first gift found with isSelected and stops there.
        List<List<LiveGift>> data = pagerAdapter.getGifts();
        int pages = 0, items = 0;

        if (data != null) {
            for (pages = 0; pages < data.size(); ++pages) {
                for (items = 0; items < data.get(pages).size(); ++items) {
                    if (data.get(pages).get(items).isSelected) {
                        data.get(pages).get(items).isSelected = false;
                        @SuppressWarnings("unchecked")
                        RecyclerView.Adapter ad = pagerAdapter.getRecyclerViews().get(pages).getAdapter();
                        if (ad != null) {
                            ad.notifyItemChanged(items);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setSavedSelection(int[] savedSelection) {
        this.savedSelection = savedSelection;
        if (savedSelection != null &&
                (savedSelection[0] != -1 || savedSelection[1] != -1)) {
            pendingRestore = true;
        }
    }

    @Override
    public void notifyDataChanged() {
        if (recyclerViews != null) {
            for (RecyclerView recyclerView : recyclerViews) {
                // Rebinds every cell on every page without diffing; each view got its adapter in
                // createPageView.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setOpenVipClickListener(View.OnClickListener openVipClickListener) {
        // Stored so setEventsListeners applies it when the view does not exist yet.
        this.openVipClickListener = openVipClickListener;
        if (openVipButton != null) {
            openVipButton.setOnClickListener(openVipClickListener);
        }
    }

    public void setVipVisibility(int vipVisibility) {
        // In check mode calls are ignored, so the prompt keeps whatever visibility it already had.
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        this.vipVisibility = vipVisibility;
        if (vipView != null) {
            vipView.setVisibility(vipVisibility);
        }
    }

    /**
     * Serves the prebuilt RecyclerViews as pages and binds each one to one page of the split list.
     * selection holds up to two page numbers, previous and current, whose pages are reported as
     * changed so the ViewPager re-instantiates them; with both -1 every page is.
     */
    private static final class GiftPageAdapter extends PagerAdapter {

        private List<List<LiveGift>> gifts;
        private int[] selection = {-1, -1};
        private List<RecyclerView> recyclerViews;

        @Override
        public int getCount() {
            return gifts == null ? 0 : gifts.size();
        }

        /**
         * Marks pages for rebinding; notifyDataSetChanged then asks getItemPosition for each page
         * the ViewPager holds.
         */
        public void setSelection(int previous, int current) {
            selection[0] = previous;
            selection[1] = current;
            notifyDataSetChanged();
        }

        public List<List<LiveGift>> getGifts() {
            return gifts;
        }

        /**
         * Resetting selection makes every page re-instantiate against the new lists.
         */
        public void setGifts(List<List<LiveGift>> gifts) {
            this.gifts = gifts;
            selection[0] = -1;
            selection[1] = -1;
            notifyDataSetChanged();
        }

        public List<RecyclerView> getRecyclerViews() {
            return recyclerViews;
        }

        void setRecyclerViews(List<RecyclerView> recyclerViews) {
            this.recyclerViews = recyclerViews;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView pageView = bindPage(position);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A View can have only one parent, so a page view still attached from an earlier
            // instantiation is detached before being added.
            if (pageView.getParent() != null) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            pageView.setTag(position); // Pre-cache position for #getItemPosition()
            container.addView(pageView, layoutParams);
            return pageView;
        }

        @SuppressWarnings("unchecked")
        private RecyclerView bindPage(int position) {
            RecyclerView pageView = recyclerViews.get(position);
            MultiTypeAdapter pageAdapter = (MultiTypeAdapter) pageView.getAdapter();
            // With no pending selection no diff callback is passed; otherwise the callback matches
            // gifts by id and compares content, so a highlight change shows as an item change.
            if (selection[0] == -1 && selection[1] == -1) {
                if (pageAdapter != null) {
                    AdapterDiffHelper.update(pageAdapter, gifts.get(position), null, false);
                }
            } else {
                List<LiveGift> gifList = gifts.get(position);
                if (pageAdapter != null) {
                    // Update selection.
                    AdapterDiffHelper.update(pageAdapter, gifList, new SimpleDiffCallback(pageAdapter.getItems(), gifList) {
                        @Override
                        public boolean hasSameContent(@NonNull Object oldItem, @NonNull Object newItem) {
                            // Any exception, such as one from a null field, counts as different
                            // content.
                            try {
                                if (oldItem instanceof LiveGift && newItem instanceof LiveGift) {
                                    LiveGift c1 = (LiveGift) oldItem, c2 = (LiveGift) newItem;
                                    return isSameContent(c1, c2);
                                }
                            } catch (Exception e) {
                                return false;
                            }
                            return false;
                        }

                        @Override
                        public boolean isSameItem(@NonNull Object oldItem, @NonNull Object newItem) {
                            try {
                                if (oldItem instanceof LiveGift && newItem instanceof LiveGift) {
                                    LiveGift c1 = (LiveGift) oldItem, c2 = (LiveGift) newItem;
                                    return c1.id.equals(c2.id);
                                }
                            } catch (Exception e) {
                                return false;
                            }
                            return false;
                        }
                    });
                }
            }
            return pageView;
        }

        /**
         * Gift对象内容比对
         *
         * @param c1 第1个Gift
         * @param c2 第2个Gift
         * @return ==true表示这2个Gift的内容是不变的
         */
        private boolean isSameContent(LiveGift c1, LiveGift c2) {
            // isSelected is compared, so a highlight change alone makes the item differ and
            // rebind; cornerMark may be null, while a null in the other compared fields throws.
            return c1.name.equals(c2.name) &&
                    c1.price.equals(c2.price) &&
                    c1.imgPreview.equals(c2.imgPreview) &&
                    c1.isSelected == c2.isSelected &&
                    c1.sendTimes == c2.sendTimes &&
                    TextUtils.equals(c1.cornerMark, c2.cornerMark);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // An empty adapter drops every page.
            if (getCount() == 0) {
                return POSITION_NONE;
            }
            // The tag holds the position set in instantiateItem.
            int position = (int) ((View) object).getTag();
            if (position == selection[0] || position == selection[1]) {
                return POSITION_NONE;
            }
            if (selection[0] == -1 && selection[1] == -1) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the RecyclerView stays in recyclerViews for reuse.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
