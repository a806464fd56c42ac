/*
 * Ignores every broadcast except the "coins" action. For that action it builds one auto-cancelling
 * notification and posts it under a fixed id, so a later ring replaces the earlier notification
 * instead of stacking.
 */
package com.cyralin.eastfirst.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.gog.toutiao.R;

/**
 * Rings for the gold tree's alarms ("coins"): posts a notification that the gold coins are ripe.
 */
public class GoldCoinsTreeReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "gold_coins";
    private static final int NOTIFICATION_ID = 60;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared through "coins".equals, so a null action is ignored without an
        // exception.
        if (!"coins".equals(intent.getAction())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8 a notification needs a channel; creating it again with the same id on
        // each ring does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.gold_tree_notify_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.gold_tree)
                .setContentTitle(context.getString(R.string.gold_tree_notify_title))
                .setContentText(context.getString(R.string.gold_tree_notify_text))
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
