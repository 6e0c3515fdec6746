/*
 * Forwards every broadcast it receives to the one callback set on it, without reading the intent.
 * With no callback set, a broadcast is dropped.
 */
package com.lormedex.calridex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears that the user was logged out by another device ("action_user_offline"). */
public class UserOffLineReceiver extends BroadcastReceiver {
    public interface ReceiverCallback {
        void onChanged();
    }

    private ReceiverCallback callback;

    /**
     * A later call replaces the earlier callback.
     */
    public void setCallback(ReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onChanged();
        }
    }
}
