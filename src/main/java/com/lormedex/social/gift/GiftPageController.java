package com.lormedex.social.gift;

/** A gift tab as the panel's presenter drives it. */
public interface GiftPageController {
    void setItemListener(GiftItemListener itemListener);

    /** Takes the highlight off the chosen gift. */
    void clearSelection();

    /** A {page, index} to take the highlight off once the pages are built. */
    void setSavedSelection(int[] savedSelection);

    /** Binds every page again. */
    void notifyDataChanged();
}
