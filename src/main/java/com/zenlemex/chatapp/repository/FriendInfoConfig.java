package com.zenlemex.chatapp.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;

/** The friends filter that the user set, kept on this device. */
public class FriendInfoConfig {
    private static final FriendInfoConfig INSTANCE = new FriendInfoConfig();

    public static FriendInfoConfig getInstance() {
        return INSTANCE;
    }

    /** Whether any filter is set. */
    public boolean hasFilter() {
        return !prefs().getAll().isEmpty();
    }

    private SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("friend_filter", Context.MODE_PRIVATE);
    }
}
