package com.lormedex.calridex.event;

/** Asks the screen on top to open the web page at the path. */
public class OpenUrlEvent {
    private final String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
