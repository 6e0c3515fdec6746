/*
 * Passes each login status broadcast it receives to its listener as an int; with no listener set,
 * the broadcast is dropped.
 */
package com.gj.basemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears the login status changes ("login_status_change_action"; login_status_type, 1 when absent: logged in). */
public class LoginStatusChangeReceiver extends BroadcastReceiver {
    public interface Listener {
        void onChanged(int status);
    }

    /**
     * Holds one listener only: each setListener call replaces the last, and null stops the
     * forwarding.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onChanged(intent.getIntExtra("login_status_type", 1));
        }
    }
}
