package com.zenlemex.chatapp.chat;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/** The greeting (pickup) requests, bound to the screen whose life they end with. */
public class PickupHttpHelper {
    private static final PickupHttpHelper INSTANCE = new PickupHttpHelper();
    private WeakReference<LifecycleOwner> owner = new WeakReference<>(null);

    public static PickupHttpHelper getInstance() {
        return INSTANCE;
    }

    public void bind(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }
}
