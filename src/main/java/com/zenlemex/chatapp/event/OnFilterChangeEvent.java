package com.zenlemex.chatapp.event;

/** The friends filter changed; the list shown is loaded again. */
public class OnFilterChangeEvent {
}
