package com.gj.rong.chat;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/** The chat's requests, bound to the screen whose life they end with. */
public class ChatHttpHelper {
    private static final ChatHttpHelper INSTANCE = new ChatHttpHelper();
    private WeakReference<LifecycleOwner> owner = new WeakReference<>(null);

    public static ChatHttpHelper getInstance() {
        return INSTANCE;
    }

    public void bind(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }
}
