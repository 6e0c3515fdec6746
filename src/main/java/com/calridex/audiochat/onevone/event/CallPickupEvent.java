package com.calridex.audiochat.onevone.event;

/** A call is being picked up: what plays or records sound elsewhere in the app stops. */
public class CallPickupEvent {
}
