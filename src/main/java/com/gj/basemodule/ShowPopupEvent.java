package com.gj.basemodule;

import java.util.List;

/** Asks the main screen to show the popups of a page (type: which page). */
public class ShowPopupEvent {
    public final List<?> data;
    public final int type;

    public ShowPopupEvent(List<?> data, int type) {
        this.data = data;
        this.type = type;
    }
}
