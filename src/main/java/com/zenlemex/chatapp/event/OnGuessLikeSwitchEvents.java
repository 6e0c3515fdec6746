package com.zenlemex.chatapp.event;

/** The "you may also like" entry was closed, or may show again. */
public class OnGuessLikeSwitchEvents {
    private final boolean closed;

    public OnGuessLikeSwitchEvents(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }
}
