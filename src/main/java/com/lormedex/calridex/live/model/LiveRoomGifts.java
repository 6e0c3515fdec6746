/*
 * Groups the gift lists of a live room by tab and converts backpack gift expiry times into seconds
 * remaining.
 */
package com.lormedex.calridex.live.model;

import java.util.List;

public class LiveRoomGifts {

    public List<LiveGift> gifts;
    public List<LiveGift> packGifts;
    public List<LiveGift> relationGifts;
    public List<LiveGift> cpGifts;
    public List<LiveGift> vipGifts;

    public List<LiveGift> activityGift;

    public List<LiveGiftNum> giftSendItem;

    public void calcPackGiftTime() {
        if (packGifts != null) {
            long nowSeconds = System.currentTimeMillis() / 1000;
            for (LiveGift gift : packGifts) {
                if (gift.validTime == -1) {
                    gift.validTimeShow = -1;
                } else {
                    // Remaining seconds against the device clock: validTime 1000 at now 900 gives
                    // 100; past expiry the result goes negative, while -1 stays -1 for unlimited.
                    gift.validTimeShow = gift.validTime - nowSeconds;
                }
            }
        }
    }


}
