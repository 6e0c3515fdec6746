package com.lormedex.social.gift;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lormedex.calridex.live.model.LiveGift;

/**
 * Keeps the one gift chosen across a panel's tabs: a gift chosen on one tab takes the highlight off
 * the others; the chosen gift tapped again asks the view for the next count.
 */
public class GiftPanelPresenter {

    public interface GiftPanelView {
        /** A gift was chosen (null: none is), with the label that shows its count. */
        void onGiftSelected(@Nullable LiveGift gift, TextView selected);

        /** The chosen gift was tapped again. */
        void onGiftNumChanged(LiveGift gift);
    }

    private GiftPanelView view;
    private GiftPagerAdapter adapter;
    @Nullable
    private LiveGift selectedGift;

    public void setView(GiftPanelView view) {
        this.view = view;
    }

    public void setAdapter(GiftPagerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            GiftPageController page = (GiftPageController) adapter.getItem(i);
            page.setItemListener((index, gift, countText, pageIndex) -> onGiftSelected(page, gift, countText));
        }
    }

    private void onGiftSelected(GiftPageController source, LiveGift gift, TextView countText) {
        if (gift == selectedGift) {
            view.onGiftNumChanged(gift);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != source) {
                ((GiftPageController) adapter.getItem(i)).clearSelection();
            }
        }
        selectedGift = gift;
        view.onGiftSelected(gift, countText);
    }

    @Nullable
    public LiveGift getSelectedGift() {
        return selectedGift;
    }

    /** Drops the chosen gift when it is a bag gift that has none left, and tells the view. */
    public void refreshSelection() {
        if (selectedGift != null && !TextUtils.isEmpty(selectedGift.pkgItemsetId) && selectedGift.num <= 0) {
            selectedGift = null;
            view.onGiftSelected(null, null);
        }
    }

    /** Takes the highlight off every tab: no gift is chosen. */
    public void resetSelection() {
        selectedGift = null;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ((GiftPageController) adapter.getItem(i)).clearSelection();
            }
        }
    }
}
