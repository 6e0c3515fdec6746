package com.gj.rong.conversations.provider;

/** The app's official account, whose messages are the app's notices. */
public class OfficialAccount {
    private static final String UID = "10000";

    public static String getUid() {
        return UID;
    }
}
