package com.gj.rong.gift;

import com.lormedex.calridex.live.model.LiveGift;

/** What a gift panel asks of the screen that shows it. */
public interface GiftPanelListener {
    /** Send num (a whole number) of the gift. */
    void onSendGift(LiveGift gift, String num);

    /** The balance was tapped: offer a recharge. */
    void onBalanceClick();

    /** Report the user whose card the panel shows. */
    void onReport();

    /** Read the balance again and hand it to the panel. */
    void refreshBalance();
}
