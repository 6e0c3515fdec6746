package com.zenlemex.chatapp.event;

/** The friends filter was reset; the friends tab turns to its active page. */
public class OnFilterResetEvent {
}
