package com.lormedex.social.gift;

import com.lormedex.calridex.live.model.LiveGift;

import java.util.ArrayList;
import java.util.List;

/** Cuts a tab's gifts into pages of two rows of four, and finds a gift's place in them. */
public final class GiftIndexFinder {
    public static final int PAGE_SIZE = 8;

    private GiftIndexFinder() {
    }

    public static List<List<LiveGift>> splitToPages(List<LiveGift> gifts) {
        List<List<LiveGift>> pages = new ArrayList<>();
        for (int i = 0; i < gifts.size(); i += PAGE_SIZE) {
            pages.add(new ArrayList<>(gifts.subList(i, Math.min(i + PAGE_SIZE, gifts.size()))));
        }
        return pages;
    }

    /**
     * {page, index on the page, index in the list} of the gift whose id (byGiftId) or bag item id
     * (pkgItemsetId) is the one given; null when there is none.
     */
    public static int[] findPosition(List<LiveGift> gifts, String id, boolean byGiftId) {
        if (gifts == null || id == null) {
            return null;
        }
        for (int i = 0; i < gifts.size(); i++) {
            LiveGift gift = gifts.get(i);
            if (id.equals(byGiftId ? gift.id : gift.pkgItemsetId)) {
                return new int[]{i / PAGE_SIZE, i % PAGE_SIZE, i};
            }
        }
        return null;
    }
}
