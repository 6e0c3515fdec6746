package com.gj.basemodule.api;

import android.util.Log;

import io.reactivex.Notification;
import io.reactivex.functions.Consumer;

/** Logs each result and error of a request under its path, for doOnEach. */
public class RxLogger<T> implements Consumer<Notification<T>> {
    private final String path;

    public RxLogger(String path) {
        this.path = path;
    }

    @Override
    public void accept(Notification<T> notification) {
        if (notification.isOnError()) {
            Log.w("Api", path + " failed: " + notification.getError());
        } else if (notification.isOnNext()) {
            Log.d("Api", path + " -> " + notification.getValue());
        }
    }
}
