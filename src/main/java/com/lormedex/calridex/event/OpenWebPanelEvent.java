package com.lormedex.calridex.event;

/** Asks the screen on top to open the web page at the path as a panel. */
public class OpenWebPanelEvent {
    private final String url;

    public OpenWebPanelEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
