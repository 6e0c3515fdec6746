package com.lormedex.calridex.event;

/** A main tab was hidden or shown again. */
public class HiddenChangedEvent {
    public final boolean hidden;

    public HiddenChangedEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
