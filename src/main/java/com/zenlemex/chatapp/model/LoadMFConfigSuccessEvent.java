package com.zenlemex.chatapp.model;

/** The logged-in user's configuration (MFConfig) came from the server. */
public class LoadMFConfigSuccessEvent {
}
