package com.lormedex.social.gift;

import android.widget.TextView;

import com.lormedex.calridex.live.model.LiveGift;

/** Hears that a gift cell was chosen: its index on the page, the gift, its count label and the page. */
public interface GiftItemListener {
    void onGiftSelected(int index, LiveGift gift, TextView countText, int page);
}
