package com.zenlemex.chatapp.event;

/** The friends tab's nearby page was chosen. */
public class NearbyTabSelectedEvent {
}
