/*
 * Shows a received chat message as a system notification. The title is the sender's stored
 * nickname (or their user ID), and a tap opens the app's launch activity. Notifications are keyed
 * by sender, so a newer message from the same person replaces the older one.
 */
package com.gj.rong.conversations.provider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import tv.zenlemex.core.util.UiUtils;

/** Shows a received chat message in the notification bar; a tap opens the app. */
public class MessageNotifier {
    private static final String CHANNEL = "chat_message";

    public void show(V2TIMMessage msg, String text) {
        Context context = UiUtils.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call. Creating a channel that already exists with the same ID does not
            // add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A synchronous database read on the calling thread; a sender not yet stored gives null
        // and falls back to the ID.
        IMUserInfo sender = AppDatabase.getInstance().imUserInfoDao().getByUid(msg.getUserID());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(sender != null && sender.nickname != null ? sender.nickname : msg.getUserID())
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        // The ID is the hash of the sender's user ID, so each sender has at most one notification
        // at a time.
        manager.notify(msg.getUserID().hashCode(), builder.build());
    }
}
