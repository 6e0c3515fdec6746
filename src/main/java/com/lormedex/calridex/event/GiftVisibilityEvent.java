package com.lormedex.calridex.event;

/** Shows (0) or hides the VIP entry on the gift panel's VIP page. */
public class GiftVisibilityEvent {
    private final int visibility;

    public GiftVisibilityEvent(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }
}
