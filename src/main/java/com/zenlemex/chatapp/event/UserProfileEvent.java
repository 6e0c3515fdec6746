package com.zenlemex.chatapp.event;

/** Asks the main screen to open the profile of the user. */
public class UserProfileEvent {
    private final String uid;

    public UserProfileEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
